/* Stand-in for the maker's key stores library: a store of keys or certificates that the certificate
 * picker reads when it refreshes. */
package com.tordafen.keystores.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractKeyStore {

	private List<KeyEntry> loaded = new ArrayList<>();

	/**
	 * Reads the key entries anew; what cannot be read is added to errors.
	 */
	protected abstract List<KeyEntry> readKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors);

	/**
	 * Unlocks the key of one of this store's entries.
	 */
	public abstract PrivateKey getPrivateKey(KeyEntry keyEntry, char[] password, IAskPasswordListener listener) throws LPException;

	public List<KeyEntry> loadKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors) {
		loaded = readKeyEntries(keyCachingManager, errors);
		return loaded;
	}

	/**
	 * The certificates of the store, for certificate paths: those of the entries read last.
	 */
	public List<X509Certificate> getCertificates(List<KeyEntriesParsingException> errors) {
		List<X509Certificate> certificates = new ArrayList<>();
		for (KeyEntry keyEntry : loaded) {
			certificates.addAll(Arrays.asList(keyEntry.getCertificateChain()));
		}
		return certificates;
	}

	/**
	 * The key entries of an open JCA key store that have certificates.
	 */
	protected List<KeyEntry> keyEntries(KeyStore keyStore, String sourceName, Provider provider, KeyCachingManager keyCachingManager)
			throws KeyStoreException {
		List<KeyEntry> keyEntries = new ArrayList<>();
		for (String alias : Collections.list(keyStore.aliases())) {
			Certificate[] chain = keyStore.getCertificateChain(alias);
			if (keyStore.isKeyEntry(alias) && chain != null && chain.length > 0) {
				X509Certificate[] x509Chain = Arrays.copyOf(chain, chain.length, X509Certificate[].class);
				keyEntries.add(new KeyEntry(this, sourceName, alias, x509Chain, provider, keyCachingManager));
			}
		}
		return keyEntries;
	}
}
