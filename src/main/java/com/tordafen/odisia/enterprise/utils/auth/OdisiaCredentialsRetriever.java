/*
 * Supplies stored credentials keyed by host name; items must be registered with addCredentialsItem
 * before lookups find them.
 */
package com.tordafen.odisia.enterprise.utils.auth;

import com.tordafen.auth.credentials.CredentialsItem;
import com.tordafen.auth.credentials.ICredentialsRetriever;

import java.util.HashMap;
import java.util.Map;

public class OdisiaCredentialsRetriever implements ICredentialsRetriever {

    private Map<String, CredentialsItem> credentialsMap = new HashMap<>();

    public void addCredentialsItem(String host, CredentialsItem credentialsItem) {
        // Registering a host again replaces its earlier item.
        credentialsMap.put(host, credentialsItem);
    }

    @Override
    public CredentialsItem retrieveCredentials(String realm, String scheme, String host, int port) {
        // Realm, scheme and port are ignored; an unregistered host yields null.
        return credentialsMap.get(host);
    }

}
