/* Stand-in for the maker's authentication library: answers proxy challenges from the proxy
 * credentials and server challenges from the server credentials. */
package com.tordafen.auth.urlconnection;

import com.tordafen.auth.credentials.CredentialsItem;
import com.tordafen.auth.credentials.CredentialsManager;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class NetworkAuthenticator extends Authenticator {

	private final CredentialsManager proxyCredentialsManager;
	private final CredentialsManager serverCredentialsManager;

	public NetworkAuthenticator(CredentialsManager proxyCredentialsManager, CredentialsManager serverCredentialsManager) {
		this.proxyCredentialsManager = proxyCredentialsManager;
		this.serverCredentialsManager = serverCredentialsManager;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		CredentialsManager manager = getRequestorType() == RequestorType.PROXY ? proxyCredentialsManager : serverCredentialsManager;
		CredentialsItem item = manager.retrieveCredentials(getRequestingPrompt(), getRequestingScheme(), getRequestingHost(),
				getRequestingPort());
		return item == null ? null : new PasswordAuthentication(item.getUsername(), item.getPassword());
	}
}
