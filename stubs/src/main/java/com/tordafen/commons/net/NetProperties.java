/* Stand-in for the maker's network library: JVM-wide network settings. */
package com.tordafen.commons.net;

public final class NetProperties {

	private NetProperties() {
	}

	public static void useSystemProxies() {
		System.setProperty("java.net.useSystemProxies", "true");
	}
}
