/*
 * Pairs an optional OCSP source and an optional CRL source, each a PkiDataSource that @Valid
 * checks in cascade when present and skips when null.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import com.tordafen.odisia.broker.api.context.profile.PkiDataSource;

import jakarta.validation.Valid;

public class RevocationRequest {

    @Valid
    private PkiDataSource ocsp;

    @Valid
    private PkiDataSource crl;

    public PkiDataSource getOcsp() {
        return ocsp;
    }

    public void setOcsp(PkiDataSource ocsp) {
        this.ocsp = ocsp;
    }

    public PkiDataSource getCrl() {
        return crl;
    }

    public void setCrl(PkiDataSource crl) {
        this.crl = crl;
    }
}
