/*
 * An X509TrustManager whose accepted issuers are a fixed certificate array; initTrustManager fills
 * that array from the Root store of a browser keystore provider. On each server check it builds an
 * in-memory trust store from those certificates and passes the validation to the platform's
 * default trust manager factory. The array is held by reference and returned as is by
 * getAcceptedIssuers.
 */
package com.tordafen.odisia.enterprise.utils.security;

import com.tordafen.browser.keystore.BrowserKeyStore;
import com.tordafen.browser.keystore.provider.LPBrowserProvider;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OdisiaTrustManager implements X509TrustManager {

	private X509Certificate[] certificates;

	public OdisiaTrustManager(X509Certificate[] certificates) {
		this.certificates = certificates;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return certificates;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) {
		if (certs == null && authType == null) {
			throw new IllegalArgumentException("Nothing to check");
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType)
			throws CertificateException {
		if (certs == null && authType == null) {
			throw new IllegalArgumentException("Nothing to check");
		}
		if (certs != null && certs.length > 0 && authType != null
				&& authType.length() > 0) {
			// Any validation failure from the delegate propagates as a CertificateException and
			// rejects the server chain.
			issuersTrustManager().checkServerTrusted(certs, authType);
		}
	}

	// Builds a trust manager whose anchors are the accepted issuers.
	private X509TrustManager issuersTrustManager() throws CertificateException {
		try {
			// The store is rebuilt on every call, so it holds the array's contents as they are at
			// call time.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty keystore, which must be done before
			// entries can be added.
			trustStore.load(null, null);
			if (certificates != null) {
				for (int i = 0; i < certificates.length; i++) {
					// Aliases are built from the index, for example issuer-0 and issuer-1, so each
					// certificate gets its own entry.
					trustStore.setCertificateEntry("issuer-" + i, certificates[i]);
				}
			}
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(trustStore);
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					// The first X509TrustManager the factory returns is used.
					return (X509TrustManager) trustManager;
				}
			}
		} catch (KeyStoreException | IOException | NoSuchAlgorithmException e) {
			// Keystore and algorithm errors are rewrapped, so callers see only
			// CertificateException, the type checkServerTrusted declares.
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	public static TrustManager initTrustManager() throws KeyStoreException,
			IOException, NoSuchAlgorithmException, CertificateException {
		LPBrowserProvider provider = new LPBrowserProvider(
				BrowserKeyStore.INTERNET_EXPLORER_KEYSTORE);
		KeyStore keystore = KeyStore.getInstance("Root", provider);
		keystore.load(null, null);

		List<X509Certificate> certificatesList = new ArrayList<X509Certificate>();
		Enumeration<String> aliases = keystore.aliases();

		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			// Only trusted-certificate entries are collected; key entries are skipped.
			if (keystore.isCertificateEntry(alias)) {
				certificatesList
						.add((X509Certificate) keystore.getCertificate(alias));
			}
		}
		X509Certificate[] certificatesArray = new X509Certificate[certificatesList
				.size()];
		// toArray fills the presized array; with no entries the result is an empty array, not
		// null.
		certificatesArray = certificatesList.toArray(certificatesArray);

		return new OdisiaTrustManager(certificatesArray);
	}

}
