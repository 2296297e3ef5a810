/*
 * Builds a credentials manager backed by a single OdisiaCredentialsRetriever, so HTTP credentials
 * are looked up by host.
 */
package com.tordafen.odisia.enterprise.utils.auth;

import com.tordafen.auth.credentials.CredentialsManager;

public class HTTPCredentialsManager extends CredentialsManager {

    private static final long serialVersionUID = 1L;

    public HTTPCredentialsManager(OdisiaCredentialsRetriever odisiaCredentialsRetriever) {
        add(odisiaCredentialsRetriever);
    }

}
