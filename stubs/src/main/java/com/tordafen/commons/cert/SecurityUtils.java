/* Stand-in for the maker's certificate library: the BouncyCastle provider. */
package com.tordafen.commons.cert;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class SecurityUtils {

	private SecurityUtils() {
	}

	public static void installBCProviderIfNeeded() {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	public static Provider getBouncyCastleProvider() {
		installBCProviderIfNeeded();
		return Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
	}
}
