/* Stand-in for the maker's certificate library: an unlocked private key with its certificate path
 * and the provider that holds it (null for a software key). */
package com.tordafen.commons.cert;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class PrivateKeyAndCertificates {

	private final PrivateKey privateKey;
	private final Certificate[] certificatePath;
	private final Provider provider;
	private final String entryAlias;

	public PrivateKeyAndCertificates(PrivateKey privateKey, Certificate[] certificatePath, Provider provider, String entryAlias) {
		this.privateKey = privateKey;
		this.certificatePath = certificatePath;
		this.provider = provider;
		this.entryAlias = entryAlias;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public X509Certificate getCertificate() {
		return (X509Certificate) certificatePath[0];
	}

	public Certificate[] getCertificatePath() {
		return certificatePath;
	}

	public Provider getProvider() {
		return provider;
	}

	public String getEntryAlias() {
		return entryAlias;
	}
}
