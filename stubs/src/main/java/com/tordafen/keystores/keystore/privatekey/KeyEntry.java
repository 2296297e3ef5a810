/* Stand-in for the maker's key stores library: a private key entry of a store, its certificate
 * chain, and the certificate paths found for it. */
package com.tordafen.keystores.keystore.privatekey;

import com.tordafen.cert.validator.LPCertPath;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.keystores.keystore.AbstractKeyStore;

import java.lang.reflect.InvocationTargetException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class KeyEntry {

	private final AbstractKeyStore keyStore;
	private final String sourceName;
	private final String alias;
	private final X509Certificate[] chain;
	private final Provider provider;
	private final KeyCachingManager keyCachingManager;
	private List<LPCertPath> certificatePaths = new ArrayList<>();

	public KeyEntry(AbstractKeyStore keyStore, String sourceName, String alias, X509Certificate[] chain, Provider provider,
			KeyCachingManager keyCachingManager) {
		this.keyStore = keyStore;
		this.sourceName = sourceName;
		this.alias = alias;
		this.chain = chain;
		this.provider = provider;
		this.keyCachingManager = keyCachingManager == null ? new KeyCachingManager(false) : keyCachingManager;
	}

	public String getAlias() {
		return alias;
	}

	public X509Certificate getCertificate() {
		return chain[0];
	}

	/**
	 * The certificates the store keeps with the key, the key's own first.
	 */
	public X509Certificate[] getCertificateChain() {
		return chain;
	}

	/**
	 * Where the key is: the file, the token or the store.
	 */
	public String getSourceName() {
		return sourceName;
	}

	public List<LPCertPath> getCertificatePaths() {
		return certificatePaths;
	}

	public void setCertificatePaths(List<LPCertPath> certificatePaths) {
		this.certificatePaths = certificatePaths;
	}

	public boolean haveTrustAnchor() {
		return !certificatePaths.isEmpty();
	}

	/**
	 * The unlocked key. A null password means the store asks for one (through the listener for a
	 * file, the PIN provider for a token) when it needs one.
	 */
	public PrivateKeyAndCertificates getPrivateKeyAndCertificates(char[] password, IAskPasswordListener listener) throws LPException {
		String id = getSourceName() + "/" + alias + "/" + getCertificate().getSerialNumber();
		PrivateKeyAndCertificates key = keyCachingManager.get(id);
		if (key == null) {
			PrivateKey privateKey = keyStore.getPrivateKey(this, password, listener);
			key = new PrivateKeyAndCertificates(privateKey, chain, provider, alias);
			keyCachingManager.put(id, key);
		}
		return key;
	}

	/**
	 * Asks the listener on the event dispatch thread; an empty answer is a cancel.
	 */
	public char[] askPassword(IAskPasswordListener listener) throws CancelException {
		char[][] password = new char[1][];
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				password[0] = listener.getKeyEntryPassword(this);
			} else {
				SwingUtilities.invokeAndWait(() -> password[0] = listener.getKeyEntryPassword(this));
			}
		} catch (InterruptedException | InvocationTargetException e) {
			throw new CancelException("The password was not given", e);
		}
		if (password[0] == null || password[0].length == 0) {
			throw new CancelException("The user cancelled the password of " + alias);
		}
		return password[0];
	}
}
