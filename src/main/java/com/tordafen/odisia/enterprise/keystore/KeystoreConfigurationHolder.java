package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.util.List;
import java.util.Set;

/**
 * Keystore configuration as sets, so a store type cannot be listed twice for the same role.
 */
public interface KeystoreConfigurationHolder {

    /**
     * Checks the configuration is valid.
     * 
     * @throws OdisiaException if the configuration is invalid
     */
    void checkIntegrity() throws OdisiaException;

    Set<KeyStoreType> getKeyStoreTypes();

    Set<KeyStoreType> getTrustStoreTypes();

    CertificateFilterConfiguration getCertificateFilterConfiguration();

    List<Pkcs11ModuleConfiguration> getPkcs11ModuleConfigurations();
}
