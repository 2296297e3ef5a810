/*
 * Mutable holder for a client's id, redirect URL and list of Pkcs11Module entries, whose setters
 * keep the references they are given; OdisiaApplication.getSignatureRequesterName prefers this
 * redirect URL's host when it is set.
 */
package com.tordafen.odisia.em.api.clients;

import java.net.URI;
import java.util.List;

public class ClientDto {
	private String id;
	private URI redirectUrl;
	private List<Pkcs11Module> pkcs11Modules;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public URI getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(URI redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public List<Pkcs11Module> getPkcs11Modules() {
		return pkcs11Modules;
	}

	public void setPkcs11Modules(List<Pkcs11Module> pkcs11Modules) {
		this.pkcs11Modules = pkcs11Modules;
	}
}
