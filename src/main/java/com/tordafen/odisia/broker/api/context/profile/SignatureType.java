package com.tordafen.odisia.broker.api.context.profile;

/**
 * Signature location strategy.
 *
 */
public enum SignatureType {

    /**
     * SignedProperties has no default, so a null signature type is possible.
     */
    APPELLATION,

    /**
     * Independent signature.
     */
    INDEPENDENT
}
