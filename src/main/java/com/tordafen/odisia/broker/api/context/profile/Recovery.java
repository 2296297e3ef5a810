package com.tordafen.odisia.broker.api.context.profile;

/**
 * Recovery settings of a profile; the desktop program reads none of its fields.
 */
public class Recovery {
}
