/* Stand-in for the maker's authentication library: credentials sources asked in turn. */
package com.tordafen.auth.credentials;

import java.util.ArrayList;

public class CredentialsManager extends ArrayList<ICredentialsRetriever> {

	private static final long serialVersionUID = 1L;

	/**
	 * The first credentials a source gives, or null when none has any.
	 */
	public CredentialsItem retrieveCredentials(String realm, String scheme, String host, int port) {
		for (ICredentialsRetriever retriever : this) {
			CredentialsItem item = retriever.retrieveCredentials(realm, scheme, host, port);
			if (item != null) {
				return item;
			}
		}
		return null;
	}
}
