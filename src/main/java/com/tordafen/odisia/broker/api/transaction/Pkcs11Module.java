package com.tordafen.odisia.broker.api.transaction;

/**
 * A PKCS#11 module the certificate picker loads: its library path, or its registry key on Windows.
 */
public class Pkcs11Module {

    private String description;
    private String libraryPath;
    private String libraryRegKey;

    public String getDescription() {
        return description;
    }

    public String getLibraryPath() {
        return libraryPath;
    }

    public String getLibraryRegKey() {
        return libraryRegKey;
    }
}
