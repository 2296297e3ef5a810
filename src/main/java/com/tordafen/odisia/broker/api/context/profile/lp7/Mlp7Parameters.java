package com.tordafen.odisia.broker.api.context.profile.lp7;

/**
 * Parameters of the MLP7 format; the desktop program reads none of them.
 */
public class Mlp7Parameters {
}
