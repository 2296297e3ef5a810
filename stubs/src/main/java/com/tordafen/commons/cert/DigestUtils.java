/* Stand-in for the maker's certificate library: certificate thumbprints. */
package com.tordafen.commons.cert;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class DigestUtils {

	private DigestUtils() {
	}

	/**
	 * The SHA-1 of the certificate's DER encoding, in lower case hexadecimal.
	 */
	public static String digestCertificateSHA1(Certificate certificate) throws CertificateEncodingException {
		return org.apache.commons.codec.digest.DigestUtils.sha1Hex(certificate.getEncoded());
	}
}
