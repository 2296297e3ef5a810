/* Stand-in for the maker's key stores library: the stores whose keys the certificate picker offers. */
package com.tordafen.keystores;

import com.tordafen.keystores.keystore.AbstractKeyStore;
import com.tordafen.keystores.keystore.KeyEntriesParsingException;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.util.ArrayList;
import java.util.List;

public class LPKeyStores {

	private final KeyCachingManager keyCachingManager;
	private final List<AbstractKeyStore> keyStores = new ArrayList<>();

	public LPKeyStores(KeyCachingManager keyCachingManager) {
		this.keyCachingManager = keyCachingManager;
	}

	public void addKeyStore(AbstractKeyStore keyStore) {
		keyStores.add(keyStore);
	}

	public List<AbstractKeyStore> getKeyStores() {
		return keyStores;
	}

	public List<KeyEntry> loadKeyEntries(List<KeyEntriesParsingException> errors) {
		List<KeyEntry> keyEntries = new ArrayList<>();
		for (AbstractKeyStore keyStore : keyStores) {
			keyEntries.addAll(keyStore.loadKeyEntries(keyCachingManager, errors));
		}
		return keyEntries;
	}
}
