/* Stand-in for the maker's algorithm library: digest names and OIDs, and signature algorithm names. */
package com.tordafen.commons.algorithm;

import java.security.PublicKey;
import java.util.Map;

public final class LP7AlgoUtils {

	private static final Map<String, String> OIDS = Map.of(
			"SHA1", "1.3.14.3.2.26",
			"SHA256", "2.16.840.1.101.3.4.2.1",
			"SHA384", "2.16.840.1.101.3.4.2.2",
			"SHA512", "2.16.840.1.101.3.4.2.3");

	private LP7AlgoUtils() {
	}

	/**
	 * The OID of a digest named like SHA256 or SHA-256.
	 */
	public static String getAlgorithmOID(String digestName) {
		String oid = OIDS.get(digestName.replace("-", "").toUpperCase());
		if (oid == null) {
			throw new IllegalArgumentException("Unknown digest algorithm " + digestName);
		}
		return oid;
	}

	/**
	 * The digest's name, as in SHA256.
	 */
	private static String getDigestName(String digestOid) {
		for (Map.Entry<String, String> entry : OIDS.entrySet()) {
			if (entry.getValue().equals(digestOid)) {
				return entry.getKey();
			}
		}
		throw new IllegalArgumentException("Unknown digest algorithm " + digestOid);
	}

	/**
	 * The signature algorithm for the digest and the key, as in SHA256withRSA or SHA256withECDSA.
	 */
	public static String getAlgorithmName(String digestOid, PublicKey publicKey) {
		String keyAlgorithm = publicKey.getAlgorithm();
		return getDigestName(digestOid) + "with" + (keyAlgorithm.equals("EC") ? "ECDSA" : keyAlgorithm);
	}
}
