package com.tordafen.odisia.broker.api.context.profile;

/**
 * Where the signature is produced; the desktop program reads none of its fields.
 */
public class SignatureProductionPlace {
}
