/*
 * Holds revocation-check settings: separate OCSP and CRL request settings for the signer
 * certificate and for the authority certificates, an accepted revocation level, and a
 * cancel-on-error flag, all null until set.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import jakarta.validation.Valid;

public class RevocationData {

    /**
     * The declared order gives ordinals 0, 1 and 2, so any code that compares values by ordinal or
     * compareTo depends on it.
     */
    public enum RevocationStatus {
        VALID,
        UNDETERMINED,
        REVOKED
    }

    @Valid
    private RevocationRequest signerCertificate;

    @Valid
    private RevocationRequest authorityCertificates;

    private RevocationStatus authorizedRevocationLevel;

    /**
     * Boolean rather than boolean, so an unset null stays distinct from false.
     */
    private Boolean cancelOnError;

    public RevocationRequest getSignerCertificate() {
        return signerCertificate;
    }

    public void setSignerCertificate(RevocationRequest signerCertificate) {
        this.signerCertificate = signerCertificate;
    }

    public RevocationRequest getAuthorityCertificates() {
        return authorityCertificates;
    }

    public void setAuthorityCertificates(RevocationRequest authorityCertificates) {
        this.authorityCertificates = authorityCertificates;
    }

    public RevocationStatus getAuthorizedRevocationLevel() {
        return authorizedRevocationLevel;
    }

    public void setAuthorizedRevocationLevel(RevocationStatus authorizedRevocationLevel) {
        this.authorizedRevocationLevel = authorizedRevocationLevel;
    }

    public Boolean getCancelOnError() {
        return cancelOnError;
    }

    public void setCancelOnError(Boolean cancelOnError) {
        this.cancelOnError = cancelOnError;
    }
}
