/* Stand-in for the maker's network library: a server and the network parameters to reach it. */
package com.tordafen.commons.net.parameters;

public class ServerParameters {

	private final String url;
	private final RuntimeNetworkParameters networkParameters;

	public ServerParameters(String url, RuntimeNetworkParameters networkParameters) {
		this.url = url;
		this.networkParameters = networkParameters;
	}

	public String getUrl() {
		return url;
	}

	public RuntimeNetworkParameters getNetworkParameters() {
		return networkParameters;
	}
}
