package com.tordafen.odisia.enterprise.utils.auth;

/**
 * The Server Type enum.
 */
public enum ServerType {

	/** The Proxy */
	PROXY,
	/** The Http/Https */
	HTTP;

	/**
	 * Gets the prefix for a server type.
	 *
	 * @return the prefix
	 */
	public String getPrefix() {
		// Lowercased name plus a dot, e.g. PROXY gives "proxy.".
		return this.toString().toLowerCase() + ".";
	}

}
