/* Stand-in for the maker's authentication library: a user name and password. */
package com.tordafen.auth.credentials;

public class CredentialsItem {

	private final String username;
	private final char[] password;

	public CredentialsItem(String username, char[] password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public char[] getPassword() {
		return password;
	}
}
