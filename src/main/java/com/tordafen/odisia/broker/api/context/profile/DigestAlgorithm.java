package com.tordafen.odisia.broker.api.context.profile;

/**
 * Algorithm used for digest.
 *
 */
public enum DigestAlgorithm {
    /**
     * Lacks SHA1; TimeStampServer declares its own nested enum that includes it.
     */
    SHA256,
    SHA384,
    SHA512
}
