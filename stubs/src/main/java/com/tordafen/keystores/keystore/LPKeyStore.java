/* Stand-in for the maker's key stores library: the user's own identities, the PKCS#12 files its
 * manager lists. Their certificates are read without a password (they must not be encrypted); the
 * key is unlocked at signing with the password asked for, and asked for again after the PIN
 * provider's wrong-PIN warning when the user wants to try again. */
package com.tordafen.keystores.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.keystore.LP7KeyStoreManager;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.pkcs11.session.login.PINProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LPKeyStore extends AbstractKeyStore {

	private final LP7KeyStoreManager keyStoreManager;
	private final PINProvider pinProvider;
	private final Map<KeyEntry, File> files = new WeakHashMap<>();

	public LPKeyStore(LP7KeyStoreManager keyStoreManager, Provider jceProvider, PINProvider pinProvider) {
		this.keyStoreManager = keyStoreManager;
		this.pinProvider = pinProvider;
	}

	private static KeyStore load(File file, char[] password) throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keyStore.load(in, password);
		}
		return keyStore;
	}

	@Override
	protected List<KeyEntry> readKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors) {
		List<KeyEntry> keyEntries = new ArrayList<>();
		for (File file : keyStoreManager.getKeyStoreFiles()) {
			try {
				List<KeyEntry> fileEntries = keyEntries(load(file, null), file.getName(), null, keyCachingManager);
				if (fileEntries.isEmpty()) {
					throw new IOException("No key with a readable certificate");
				}
				for (KeyEntry keyEntry : fileEntries) {
					files.put(keyEntry, file);
				}
				keyEntries.addAll(fileEntries);
			} catch (Exception e) {
				errors.add(new KeyEntriesParsingException("Cannot read the certificates of " + file, e));
			}
		}
		return keyEntries;
	}

	@Override
	public PrivateKey getPrivateKey(KeyEntry keyEntry, char[] password, IAskPasswordListener listener) throws LPException {
		char[] keyPassword = password == null ? keyEntry.askPassword(listener) : password;
		File file = files.get(keyEntry);
		while (true) {
			try {
				return (PrivateKey) load(file, keyPassword).getKey(keyEntry.getAlias(), keyPassword);
			} catch (IOException | GeneralSecurityException e) {
				if (pinProvider == null || !pinProvider.retryAfterWrongPIN(file.getName())) {
					throw new DigitalIdentityLoadingException("Cannot unlock the key of " + file + " (wrong password?)", e);
				}
				keyPassword = keyEntry.askPassword(listener);
			}
		}
	}
}
