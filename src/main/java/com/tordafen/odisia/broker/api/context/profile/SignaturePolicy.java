package com.tordafen.odisia.broker.api.context.profile;

/**
 * Signature policy type.
 *
 */
public enum SignaturePolicy {

    /**
     * NONE is an explicit choice, distinct from leaving signaturePolicy null.
     */
    NONE,

    IMPLICIT,

    EXPLICIT
}
