/* Stand-in for the maker's network library: a server and the network parameters to reach it. */
package com.tordafen.commons.net.parameters;

public class ServerParameters {

	private final RuntimeNetworkParameters networkParameters;

	/**
	 * The URL is the one the connections are opened to; only the parameters are kept.
	 */
	public ServerParameters(String url, RuntimeNetworkParameters networkParameters) {
		this.networkParameters = networkParameters;
	}

	public RuntimeNetworkParameters getNetworkParameters() {
		return networkParameters;
	}
}
