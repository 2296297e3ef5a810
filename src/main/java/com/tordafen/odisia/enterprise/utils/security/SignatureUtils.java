/*
 * Signs a precomputed digest with a private key through a raw signature provider and returns the
 * signature as bytes or as Base64 text. Before signing, the digest is wrapped in a DER structure
 * together with a fixed file name and MIME type, and that encoding is what gets signed.
 */
package com.tordafen.odisia.enterprise.utils.security;

import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.provider.raw.LPRawProvider;
import com.tordafen.provider.raw.util.ASN1Utils;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.util.Base64;

public final class SignatureUtils {

	private static final String DIGEST_VALUE_FILE_NAME = "hash.dat";
	private static final String DIGEST_VALUE_MIME_TYPE = "application/octet-stream";

	private SignatureUtils() {

	}

	public static String signDigestValueToBase64(
			String signatureAlgorithm,
			PrivateKey privateKey,
			byte[] digestValue) throws OdisiaException {
		return Base64.getEncoder()
				.encodeToString(
						signDigestValue(
								signatureAlgorithm,
								privateKey,
								digestValue));
	}

	public static byte[] signDigestValue(
			String signatureAlgorithm,
			PrivateKey privateKey,
			byte[] digestValue) throws OdisiaException {
		try {
			Provider rawProvider = new LPRawProvider();
			// A new provider instance is created on each call and passed in directly, so it does
			// not have to be registered with Security.
			Signature signature = Signature.getInstance(signatureAlgorithm, rawProvider);
			signature.initSign(privateKey);
			signature.update(ASN1Utils.getHashDerEncoded(
					digestValue,
					DIGEST_VALUE_FILE_NAME,
					DIGEST_VALUE_MIME_TYPE));
			return signature.sign();
		} catch (Exception exception) {
			// If the exception's string form names an AuthenticationCanceledException, a distinct
			// exception is thrown, so callers can tell that case from other signing failures.
			if (exception.toString().contains("com.tordafen.browser.keystore.exception.AuthenticationCanceledException")) {
				throw new OdisiaException("AuthenticationCanceledException", exception);
			}
			throw new OdisiaException(
					MessageBundle.getMessage("error.sign.digestValue"), exception);
		}
	}

}
