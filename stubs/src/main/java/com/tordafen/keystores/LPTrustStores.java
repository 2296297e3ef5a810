/* Stand-in for the maker's key stores library: the stores whose certificates build certificate
 * paths. A JKS store gives roots or intermediates as its type says; in the others, self-signed
 * certificates are roots and the rest intermediates. */
package com.tordafen.keystores;

import com.tordafen.keystores.keystore.AbstractKeyStore;
import com.tordafen.keystores.keystore.CertificateAuthorityType;
import com.tordafen.keystores.keystore.JKSKeyStore;
import com.tordafen.keystores.keystore.KeyEntriesParsingException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class LPTrustStores {

	private final List<AbstractKeyStore> trustStores = new ArrayList<>();

	public void addKeyStore(AbstractKeyStore keyStore) {
		trustStores.add(keyStore);
	}

	/**
	 * The roots (anchors true) or the intermediates (anchors false) of the stores.
	 */
	public List<X509Certificate> getCertificates(boolean anchors, List<KeyEntriesParsingException> errors) {
		List<X509Certificate> certificates = new ArrayList<>();
		for (AbstractKeyStore trustStore : trustStores) {
			for (X509Certificate certificate : trustStore.getCertificates(errors)) {
				boolean root = trustStore instanceof JKSKeyStore ? ((JKSKeyStore) trustStore).getType() == CertificateAuthorityType.ROOT
						: certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal());
				if (root == anchors) {
					certificates.add(certificate);
				}
			}
		}
		return certificates;
	}
}
