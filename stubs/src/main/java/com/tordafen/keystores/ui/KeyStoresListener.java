/* Stand-in for the maker's key stores library: told when the certificate picker reads its stores. */
package com.tordafen.keystores.ui;

import com.tordafen.keystores.keystore.KeyEntriesParsingException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.util.List;

public interface KeyStoresListener {

	void startGetKeyEntries();

	void endGetKeyEntries(List<KeyEntry> keyEntries, List<KeyEntriesParsingException> exceptions);
}
