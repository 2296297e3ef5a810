/* Stand-in for the maker's password library: credentials kept per host, port and realm. */
package com.tordafen.commons.password;

import com.tordafen.auth.credentials.CredentialsItem;

public interface PasswordManager {

	CredentialsItem get(String host, int port, String realm);

	void put(String host, int port, String realm, CredentialsItem item);

	void remove(String host, int port, String realm);
}
