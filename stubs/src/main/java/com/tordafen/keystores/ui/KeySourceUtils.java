/* Stand-in for the maker's key stores library: where an entry's key is, shown after its name when
 * the format asks for the SOURCE. */
package com.tordafen.keystores.ui;

import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.util.Arrays;

public final class KeySourceUtils {

	private KeySourceUtils() {
	}

	public static String getKeyEntrySourceName(KeyEntry keyEntry, String subjectDNFormat) {
		return Arrays.asList(subjectDNFormat.split(",")).contains("SOURCE") ? " (" + keyEntry.getSourceName() + ")" : "";
	}
}
