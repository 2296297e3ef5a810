package com.tordafen.odisia.em.api.clients;

/**
 * A PKCS#11 module of the client configuration: its library path, or its registry key on Windows.
 */
public class Pkcs11Module {
	private String id;
	private String path;
	private String regKey;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getRegKey() {
		return regKey;
	}
}
