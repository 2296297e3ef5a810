/* Stand-in for the maker's network library: which proxy a URL goes through. */
package com.tordafen.commons.net;

import java.net.Proxy;
import java.net.URL;

public interface ProxyResolver {

	/**
	 * The proxy for the URL; Proxy.NO_PROXY for a direct connection.
	 */
	Proxy resolve(URL url);
}
