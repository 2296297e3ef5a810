package com.tordafen.odisia.broker.api.signature;

import com.tordafen.odisia.broker.api.context.profile.DigestAlgorithm;

import java.util.Map;

/**
 * Answer to the initialization of a local signature: the digest, or the keyed digests, to sign.
 */
public class SignatureDto {

    private String id;
    private DigestAlgorithm digestAlgorithm;
    private byte[] digestValue;
    private Map<String, byte[]> digestValues;

    public String getId() {
        return id;
    }

    public DigestAlgorithm getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public Map<String, byte[]> getDigestValues() {
        return digestValues;
    }
}
