/* Stand-in for the maker's key stores library: the CA certificates of a JKS file on the class path,
 * read when first asked; a missing file is an empty store. */
package com.tordafen.keystores.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.fileutils.io.InputClassPathSource;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JKSKeyStore extends AbstractKeyStore {

	private final CertificateAuthorityType type;
	private final InputClassPathSource source;
	private final char[] password;
	private List<X509Certificate> certificates;

	public JKSKeyStore(CertificateAuthorityType type, InputClassPathSource source, char[] password) {
		this.type = type;
		this.source = source;
		this.password = password;
	}

	public CertificateAuthorityType getType() {
		return type;
	}

	@Override
	protected List<KeyEntry> readKeyEntries(KeyCachingManager keyCachingManager, List<KeyEntriesParsingException> errors) {
		return new ArrayList<>();
	}

	@Override
	public PrivateKey getPrivateKey(KeyEntry keyEntry, char[] keyPassword, IAskPasswordListener listener) throws LPException {
		throw new LPException("A JKS trust store holds no keys");
	}

	@Override
	public synchronized List<X509Certificate> getCertificates(List<KeyEntriesParsingException> errors) {
		if (certificates == null) {
			certificates = new ArrayList<>();
			try (InputStream in = source.openStream()) {
				KeyStore keyStore = KeyStore.getInstance("JKS");
				keyStore.load(in, password);
				for (String alias : Collections.list(keyStore.aliases())) {
					Certificate certificate = keyStore.getCertificate(alias);
					if (certificate instanceof X509Certificate) {
						certificates.add((X509Certificate) certificate);
					}
				}
			} catch (Exception e) {
				errors.add(new KeyEntriesParsingException("Cannot read the trust store " + source, e));
			}
		}
		return certificates;
	}
}
