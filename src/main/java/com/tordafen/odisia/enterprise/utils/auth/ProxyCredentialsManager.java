/*
 * Sets up proxy authentication from two credential sources that share one password manager,
 * registered in order: stored passwords first, then an interactive prompt limited to proxy
 * requests.
 */
package com.tordafen.odisia.enterprise.utils.auth;

import com.tordafen.auth.credentials.CredentialsManager;
import com.tordafen.auth.urlconnection.InteractiveCredentialsRetriever;
import com.tordafen.auth.urlconnection.PasswordManagerCredentialsRetriever;
import com.tordafen.commons.password.DefaultPasswordManager;
import com.tordafen.commons.password.PasswordManager;
import com.tordafen.commons.utils.LPLogger;

import java.net.Authenticator;

/**
 * The Class ProxyCredentialsManager.
 */
public class ProxyCredentialsManager extends CredentialsManager {

	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(ProxyCredentialsManager.class);

	/**
	 * Instantiates a new proxy credentials manager.
	 */
	public ProxyCredentialsManager() {
		// Any failure while building the sources is logged, not thrown, leaving a manager holding
		// whichever sources were added before the failure.
		try {
			// Both retrievers use this same instance, so they read from and work with one shared
			// password store.
			PasswordManager passwordManager = new DefaultPasswordManager();
			add(new PasswordManagerCredentialsRetriever(passwordManager));
			add(new InteractiveCredentialsRetriever(passwordManager, Authenticator.RequestorType.PROXY, true));
		} catch (Exception e) {
			logger.warn("An error occured with proxy authentication credentials.", e);
		}
	}

}
