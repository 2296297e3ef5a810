/* Stand-in for the maker's algorithm library: signatures from the key's provider. */
package com.tordafen.commons.algorithm;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

public final class SecurityServiceFactory {

	private SecurityServiceFactory() {
	}

	/**
	 * The signature from the provider, or from whichever installed provider takes the key when
	 * provider is null.
	 */
	public static Signature createSignature(String algorithm, Provider provider) throws NoSuchAlgorithmException {
		return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
	}
}
