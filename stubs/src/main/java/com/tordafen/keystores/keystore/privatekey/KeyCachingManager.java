/* Stand-in for the maker's key stores library: keeps the keys unlocked during the program's run, so
 * that signing again does not ask again. */
package com.tordafen.keystores.keystore.privatekey;

import com.tordafen.commons.cert.PrivateKeyAndCertificates;

import java.util.HashMap;
import java.util.Map;

public class KeyCachingManager {

	private final boolean enabled;
	private final Map<String, PrivateKeyAndCertificates> keys = new HashMap<>();

	public KeyCachingManager(boolean multipleContextKeyCaching) {
		this.enabled = multipleContextKeyCaching;
	}

	synchronized PrivateKeyAndCertificates get(String id) {
		return keys.get(id);
	}

	synchronized void put(String id, PrivateKeyAndCertificates key) {
		if (enabled) {
			keys.put(id, key);
		}
	}
}
