/*
 * Holds the certificate picker settings that come with a Broker transaction: which keystore and
 * truststore kinds to open, the certificate filter and the PKCS#11 modules. Both kinds are sets of
 * KeystoreType, so each kind can appear at most once.
 */
package com.tordafen.odisia.broker.api.transaction;

import java.util.List;
import java.util.Set;

/**
 * Configuration of the certificate picker for a transaction.
 */
public class LocalCertificateControl {

    private Set<KeystoreType> keystoreTypes;
    private Set<KeystoreType> truststoreTypes;
    private CertificateFilter filter;
    private List<Pkcs11Module> pkcs11Modules;

    public Set<KeystoreType> getKeystoreTypes() {
        return keystoreTypes;
    }

    public Set<KeystoreType> getTruststoreTypes() {
        return truststoreTypes;
    }

    public CertificateFilter getFilter() {
        return filter;
    }

    public List<Pkcs11Module> getPkcs11Modules() {
        return pkcs11Modules;
    }
}
