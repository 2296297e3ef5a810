/* Stand-in for the maker's authentication library: credentials saved in a password manager. A
 * saved item is given once; asked again, it is taken as refused and forgotten. */
package com.tordafen.auth.urlconnection;

import com.tordafen.auth.credentials.CredentialsItem;
import com.tordafen.auth.credentials.ICredentialsRetriever;
import com.tordafen.commons.password.PasswordManager;

public class PasswordManagerCredentialsRetriever implements ICredentialsRetriever {

	private final PasswordManager passwordManager;

	public PasswordManagerCredentialsRetriever(PasswordManager passwordManager) {
		this.passwordManager = passwordManager;
	}

	@Override
	public CredentialsItem retrieveCredentials(String realm, String scheme, String host, int port) {
		CredentialsItem item = passwordManager.get(host, port, realm);
		passwordManager.remove(host, port, realm);
		return item;
	}
}
