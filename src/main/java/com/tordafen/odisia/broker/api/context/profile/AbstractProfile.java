/*
 * Holds the settings shared by the signing profiles: the digest algorithm, signed properties, a
 * trusted CA string, time-stamp server settings and recovery settings. HeliosProfile and
 * Lp7Profile extend it. @Valid makes Jakarta Bean Validation cascade into each nested object that
 * is non-null. A null nested object is skipped.
 */
package com.tordafen.odisia.broker.api.context.profile;

import jakarta.validation.Valid;

/**
 * Common base class for signature profiles.
 *
 */
public class AbstractProfile {

    //SHA256 by default.
    protected DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;

    /**
     * During cascading validation, the constraints inside SignedProperties are checked here, for
     * example the non-null claimedRoles of a present SignerRole.
     */
    @Valid
    protected SignedProperties signedProperties;

    protected String trustedCa;

    @Valid
    protected TimeStampServer timeStampServer;

    @Valid
    protected Recovery recovery;

    public DigestAlgorithm getDigestAlgorithm() {
        return digestAlgorithm;
    }

    /**
     * The value is assigned as given, so passing null replaces the SHA256 default instead of
     * falling back to it.
     */
    public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public SignedProperties getSignedProperties() {
        return signedProperties;
    }

    public void setSignedProperties(SignedProperties signedProperties) {
        this.signedProperties = signedProperties;
    }

    public String getTrustedCa() {
        return trustedCa;
    }

    public void setTrustedCa(String trustedCa) {
        this.trustedCa = trustedCa;
    }

    public TimeStampServer getTimeStampServer() {
        return timeStampServer;
    }

    public void setTimeStampServer(TimeStampServer timeStampServer) {
        this.timeStampServer = timeStampServer;
    }

    public Recovery getRecovery() {
        return recovery;
    }

    public void setRecovery(Recovery recovery) {
        this.recovery = recovery;
    }
}
