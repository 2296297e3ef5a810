/*
 * Lists the keystore kinds a transaction may name: LP, OS or PKCS11.
 */
package com.tordafen.odisia.broker.api.transaction;

public enum KeystoreType {
    LP,
    OS,
    PKCS11
}
