/*
 * Holds one PKCS#11 module's id, filePath and regKey with no setters; the config tries filePath
 * and regKey separately and skips either one when it is null.
 */
package com.tordafen.odisia.enterprise.keystore;

public class Pkcs11ModuleConfiguration {
	private String id;
	private String filePath;
	private String regKey;

	public Pkcs11ModuleConfiguration(String id, String filePath, String regKey) {
		this.id = id;
		this.filePath = filePath;
		this.regKey = regKey;
	}

	public String getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getRegKey() {
		return regKey;
	}
}
