package com.tordafen.odisia.broker.api.context.profile.xades;

/**
 * An XPath namespace binding; the desktop program reads none of its fields.
 */
public class NamespaceContext {
}
