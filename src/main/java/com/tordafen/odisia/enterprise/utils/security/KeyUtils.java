/*
 * Reports a public key's size in bits by its key type: RSA uses the modulus, DSA the prime P and
 * EC the order of the curve group.
 */
package com.tordafen.odisia.enterprise.utils.security;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;

public final class KeyUtils {

	private KeyUtils() {
	}

	public static int computeLength(PublicKey publicKey) {
		if (publicKey instanceof RSAPublicKey) {
			return computeRSAPublicKeyLength((RSAPublicKey) publicKey);
		} else if (publicKey instanceof DSAPublicKey) {
			return computeDSAPublicKeyLength((DSAPublicKey) publicKey);
		} else if (publicKey instanceof ECPublicKey) {
			return computeECPublicKeyLength((ECPublicKey) publicKey);
		} else {
			// Any other key type returns -1.
			return -1;
		}
	}

	private static int computeRSAPublicKeyLength(RSAPublicKey publicKey) {
		return publicKey.getModulus().bitLength();
	}

	private static int computeDSAPublicKeyLength(DSAPublicKey publicKey) {
		if (publicKey.getParams() == null) {
			// Without domain parameters, the bit length of the public value Y is used instead.
			return publicKey.getY().bitLength();
		}
		return publicKey.getParams().getP().bitLength();
	}

	private static int computeECPublicKeyLength(ECPublicKey publicKey) {
		ECParameterSpec spec = publicKey.getParams();

		if (spec == null) {
			// Missing EC parameters give 0, which differs from the -1 returned for unsupported
			// types.
			return 0;
		}

		return spec.getOrder().bitLength();
	}
}
