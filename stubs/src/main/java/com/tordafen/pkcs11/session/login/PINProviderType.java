/* Stand-in for the maker's PKCS#11 library: the ways of asking for a PIN. */
package com.tordafen.pkcs11.session.login;

public enum PINProviderType {
	DIALOG_PASSWORD_FIELD
}
