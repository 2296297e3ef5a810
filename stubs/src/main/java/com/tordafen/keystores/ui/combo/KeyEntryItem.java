/* Stand-in for the maker's key stores library: an item of the certificate picker, a key entry or a
 * message. */
package com.tordafen.keystores.ui.combo;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

public class KeyEntryItem {

	private final KeyEntry keyEntry;
	private final String message;

	KeyEntryItem(KeyEntry keyEntry, String message) {
		this.keyEntry = keyEntry;
		this.message = message;
	}

	public KeyEntry getKeyEntry() {
		return keyEntry;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return keyEntry == null ? message : DNTools.getFormattedSubjectDN(keyEntry.getCertificate(), "CN");
	}
}
