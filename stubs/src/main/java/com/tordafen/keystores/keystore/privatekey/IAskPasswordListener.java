/* Stand-in for the maker's key stores library: asks the user for the password of a key. */
package com.tordafen.keystores.keystore.privatekey;

public interface IAskPasswordListener {

	/**
	 * The password, or null or empty when the user cancelled.
	 */
	char[] getKeyEntryPassword(KeyEntry keyEntry);
}
