/* Stand-in for the maker's network library: the proxy the JRE's ProxySelector chooses (the system
 * proxies once java.net.useSystemProxies is set). */
package com.tordafen.commons.net;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public class JREProxyResolver implements ProxyResolver {

	@Override
	public Proxy resolve(URL url) {
		try {
			List<Proxy> proxies = ProxySelector.getDefault().select(url.toURI());
			return proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
		} catch (URISyntaxException e) {
			return Proxy.NO_PROXY;
		}
	}
}
