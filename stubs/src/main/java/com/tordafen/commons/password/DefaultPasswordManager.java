/* Stand-in for the maker's password library: credentials kept in memory for the program's run. */
package com.tordafen.commons.password;

import com.tordafen.auth.credentials.CredentialsItem;

import java.util.HashMap;
import java.util.Map;

public class DefaultPasswordManager implements PasswordManager {

	private final Map<String, CredentialsItem> items = new HashMap<>();

	private static String key(String host, int port, String realm) {
		return host + ":" + port + "/" + realm;
	}

	@Override
	public synchronized CredentialsItem get(String host, int port, String realm) {
		return items.get(key(host, port, realm));
	}

	@Override
	public synchronized void put(String host, int port, String realm, CredentialsItem item) {
		items.put(key(host, port, realm), item);
	}

	@Override
	public synchronized void remove(String host, int port, String realm) {
		items.remove(key(host, port, realm));
	}
}
