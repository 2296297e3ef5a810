/* Stand-in for the maker's network library: timeouts and proxy of a connection. */
package com.tordafen.commons.net.parameters;

import com.tordafen.commons.net.JREProxyResolver;
import com.tordafen.commons.net.ProxyResolver;

public class RuntimeNetworkParameters {

	private int connectionTimeout;
	private int readTimeout;
	private ProxyResolver proxyResolver = new JREProxyResolver();

	public RuntimeNetworkParameters() {
	}

	public RuntimeNetworkParameters(int connectionTimeout, int readTimeout, ProxyResolver proxyResolver) {
		this.connectionTimeout = connectionTimeout;
		this.readTimeout = readTimeout;
		this.proxyResolver = proxyResolver;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public ProxyResolver getProxyResolver() {
		return proxyResolver;
	}

	public void setProxyResolver(ProxyResolver proxyResolver) {
		this.proxyResolver = proxyResolver;
	}
}
