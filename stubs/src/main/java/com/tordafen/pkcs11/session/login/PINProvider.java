/* Stand-in for the maker's PKCS#11 library: asks for the PIN of a token. */
package com.tordafen.pkcs11.session.login;

import com.tordafen.exceptions.general.CancelException;

public interface PINProvider {

	/**
	 * The PIN of the token; CancelException when the user cancels.
	 */
	char[] getPIN(String tokenLabel) throws CancelException;

	/**
	 * Tells the user the PIN (or a key file's password) was wrong; true to ask again, false when the
	 * user cancels.
	 */
	default boolean retryAfterWrongPIN(String tokenLabel) {
		return false;
	}
}
