/*
 * Supplies header names and values; HTTPSimpleClient calls create once per request.
 */
package com.tordafen.odisia.enterprise.utils.io;

import java.util.Map;

public interface HeadersFactory {

    Map<String, String> create();
}
