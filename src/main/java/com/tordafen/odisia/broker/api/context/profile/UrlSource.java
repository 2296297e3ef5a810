/*
 * Three choices for where a URL comes from: certificate, client or server.
 */
package com.tordafen.odisia.broker.api.context.profile;

/**
 * Url definition.
 *
 */
public enum UrlSource {

    CERTIFICATE,
    CLIENT,
    SERVER
}
