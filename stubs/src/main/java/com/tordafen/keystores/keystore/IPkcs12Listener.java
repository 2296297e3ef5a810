/* Stand-in for the maker's key stores library: told of the entries of a PKCS#12 file added to the
 * certificate picker. */
package com.tordafen.keystores.keystore;

import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.util.List;

public interface IPkcs12Listener {

	void keyEntriesAdded(List<KeyEntry> keyEntries);
}
