/*
 * Static helpers for signer certificates. One checks that a key entry's certificate is within its
 * validity period at the current time. The other Base64-encodes each certificate of a path so the
 * path can travel as strings.
 */
package com.tordafen.odisia.enterprise.utils.security;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

public final class CertificateUtils {

	private static final LPLogger logger = LPLogger
			.getLogger(CertificateUtils.class);

	private CertificateUtils() {
	}

	public static void checkSignerCertificateValidity(KeyEntry keyEntry)
			throws OdisiaException {
		X509Certificate certificate;
		Date signingTime;
		// A null entry passes without any check; otherwise the certificate is compared with the
		// current time.
		if (keyEntry != null) {
			certificate = keyEntry.getCertificate();
			signingTime = new Date();
			// Expiry is tested first, so an expired certificate gives error 103; a certificate
			// whose bound falls exactly at now passes, because before and after are strict.
			if (certificate.getNotAfter().before(signingTime)) {
				throw new OdisiaException(MessageBundle.getMessage("lp7web.error.103"));
			}
			if (certificate.getNotBefore().after(signingTime)) {
				throw new OdisiaException(MessageBundle.getMessage("lp7web.error.104"));
			}
		}
	}

	public static String[] createBase64EncodedCertificatePath(
			Certificate[] signerCertificatePath)
			throws CertificateEncodingException {
		// The output keeps the input order and length; an empty path gives an empty array.
		String[] signerCertificatePathBase64Encoded = new String[signerCertificatePath.length];
		for (int i = 0; i < signerCertificatePath.length; i++) {
			signerCertificatePathBase64Encoded[i] = Base64.getEncoder()
					.encodeToString(signerCertificatePath[i].getEncoded());
			logger.info("signerCertificatePathBase64Encoded[" + i + "]: "
					+ signerCertificatePathBase64Encoded[i]);
		}
		return signerCertificatePathBase64Encoded;
	}
}
