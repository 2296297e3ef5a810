/* Stand-in for the maker's key stores library: the operating system's personal store (Windows-MY
 * through SunMSCAPI on Windows, KeychainStore on macOS). There is none elsewhere, and the
 * constructor throws. Keychain keys are software keys, and the "Apple" provider has no Signature:
 * their entries have no provider, so that the installed providers sign. */
package com.tordafen.keystores.keystore;

import com.tordafen.commons.utils.OSUtils;
import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

public class OSKeyStore extends AbstractKeyStore {

	private final String type;
	private KeyStore keyStore;

	public OSKeyStore() {
		this(OSUtils.isWindows() ? "Windows-MY" : OSUtils.isMac() ? "KeychainStore" : null);
	}

	protected OSKeyStore(String type) {
		if (type == null) {
			throw new UnsupportedOperationException("There is no such store on " + System.getProperty("os.name"));
		}
		this.type = type;
	}

	@Override
	protected List<KeyEntry> readKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors) {
		try {
			keyStore = KeyStore.getInstance(type);
			keyStore.load(null, null);
			return keyEntries(keyStore, type, type.equals("KeychainStore") ? null : keyStore.getProvider(), keyCachingManager);
		} catch (Exception e) {
			errors.add(new KeyEntriesParsingException("Cannot read the store " + type, e));
			return new ArrayList<>();
		}
	}

	@Override
	public PrivateKey getPrivateKey(KeyEntry keyEntry, char[] password, IAskPasswordListener listener) throws LPException {
		try {
			return (PrivateKey) keyStore.getKey(keyEntry.getAlias(), password);
		} catch (Exception e) {
			throw new DigitalIdentityLoadingException("Cannot use the key " + keyEntry.getAlias() + " of " + type, e);
		}
	}
}
