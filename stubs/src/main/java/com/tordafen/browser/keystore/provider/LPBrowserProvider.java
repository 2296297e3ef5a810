/* Stand-in for the maker's browser store library: the Windows root store as the KeyStore "Root",
 * through SunMSCAPI. There is no such store elsewhere, and the constructor throws. */
package com.tordafen.browser.keystore.provider;

import com.tordafen.browser.keystore.BrowserKeyStore;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public class LPBrowserProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public LPBrowserProvider(BrowserKeyStore browser) throws KeyStoreException {
		super("LPBrowserProvider", "1.0", "Root store of " + browser);
		Provider mscapi = Security.getProvider("SunMSCAPI");
		if (mscapi == null) {
			throw new KeyStoreException("The browser store is only on Windows");
		}
		Service root = mscapi.getService("KeyStore", "Windows-ROOT");
		putService(new Service(this, "KeyStore", "Root", root.getClassName(), null, null) {
			@Override
			public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
				return root.newInstance(constructorParameter);
			}
		});
	}
}
