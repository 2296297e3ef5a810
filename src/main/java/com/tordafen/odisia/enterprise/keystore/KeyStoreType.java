/*
 * The kinds of store the combo box factory can load as key stores or trust stores.
 */
package com.tordafen.odisia.enterprise.keystore;

public enum KeyStoreType {

    PKCS11_KEYSTORE_TYPE,
    LP_KEYSTORE_TYPE,
    OS_KEYSTORE_TYPE,
    BROWSER_KEYSTORE_TYPE,
    JKS_KEYSTORE_TYPE;

}
