/* Stand-in for the maker's authentication library: a source of credentials. */
package com.tordafen.auth.credentials;

public interface ICredentialsRetriever {

	/**
	 * The credentials for the server or proxy, or null when this source has none.
	 */
	CredentialsItem retrieveCredentials(String realm, String scheme, String host, int port);
}
