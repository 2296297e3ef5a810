/* Stand-in for the maker's key stores library: the keys of PKCS#11 tokens, through SunPKCS11. The
 * token is logged in with the PIN the PIN provider asks for, when its keys are first listed. */
package com.tordafen.keystores.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.exceptions.identity.PINLockedException;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.login.PINProvider;

import java.io.IOException;
import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

public class Pkcs11KeyStore extends AbstractKeyStore {

	/** One SunPKCS11 provider per library, for the program's run; each is installed, so that
	 * signatures that pick their provider by the key find it. */
	private static final Map<LPModule, AuthProvider> PROVIDERS = new HashMap<>();

	private final List<LPModule> modules;
	private final PINProvider pinProvider;
	private final Map<KeyEntry, KeyStore> keyStores = new WeakHashMap<>();

	public Pkcs11KeyStore(List<LPModule> modules, PINProvider pinProvider) {
		this.modules = modules;
		this.pinProvider = pinProvider;
	}

	public void addModule(LPModule module) {
		if (!modules.contains(module)) {
			modules.add(module);
		}
	}

	private static synchronized AuthProvider provider(LPModule module) {
		return PROVIDERS.computeIfAbsent(module, m -> {
			AuthProvider provider = (AuthProvider) Security.getProvider("SunPKCS11")
					.configure("--name=LP" + PROVIDERS.size() + "\nlibrary=" + m.getLibrary() + "\nslotListIndex=0\n");
			Security.addProvider(provider);
			return provider;
		});
	}

	@Override
	protected List<KeyEntry> readKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors) {
		List<KeyEntry> keyEntries = new ArrayList<>();
		for (LPModule module : modules) {
			try {
				AuthProvider provider = provider(module);
				login(provider, module.getDescription());
				KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
				keyStore.load(null, null);
				for (KeyEntry keyEntry : keyEntries(keyStore, module.getDescription(), provider, keyCachingManager)) {
					keyStores.put(keyEntry, keyStore);
					keyEntries.add(keyEntry);
				}
			} catch (Exception e) {
				errors.add(new KeyEntriesParsingException("Cannot read the token of " + module.getLibrary(), e));
			}
		}
		return keyEntries;
	}

	@Override
	public PrivateKey getPrivateKey(KeyEntry keyEntry, char[] password, IAskPasswordListener listener) throws LPException {
		KeyStore keyStore = keyStores.get(keyEntry);
		login((AuthProvider) keyStore.getProvider(), keyEntry.getSourceName());
		try {
			return (PrivateKey) keyStore.getKey(keyEntry.getAlias(), null);
		} catch (Exception e) {
			throw new DigitalIdentityLoadingException("Cannot use the key " + keyEntry.getAlias() + " of the token", e);
		}
	}

	/**
	 * Logs the token in unless it is already: a cancelled prompt gives CancelException, a wrong PIN
	 * a warning and a new prompt (DigitalIdentityLoadingException when the user gives up), a locked
	 * PIN PINLockedException.
	 */
	private void login(AuthProvider provider, String label) throws LPException {
		while (true) {
			CancelException[] cancel = new CancelException[1];
			try {
				provider.login(null, callbacks -> {
					try {
						((PasswordCallback) callbacks[0]).setPassword(pinProvider.getPIN(label));
					} catch (CancelException e) {
						cancel[0] = e;
						throw new IOException(e);
					}
				});
				return;
			} catch (LoginException e) {
				if (cancel[0] != null) {
					throw cancel[0];
				}
				StringBuilder causes = new StringBuilder();
				for (Throwable cause = e; cause != null; cause = cause.getCause()) {
					causes.append(cause).append('\n');
				}
				if (causes.indexOf("CKR_PIN_LOCKED") >= 0) {
					throw new PINLockedException("The PIN of " + label + " is locked", e);
				}
				if (causes.indexOf("CKR_PIN_INCORRECT") < 0 || !pinProvider.retryAfterWrongPIN(label)) {
					throw new DigitalIdentityLoadingException("Cannot log in to " + label, e);
				}
			}
		}
	}
}
