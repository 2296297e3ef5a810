package com.tordafen.odisia.enterprise.dto;

import java.util.List;

/*
 * Data Transfer Object - Certificate Chain, sent to the Evidence Manager with the request and the
 * parts it is given for.
 */
public class CertificateChainDto
{
	/**
	 * Base64 DER certificates, signer first.
	 */
	private List<String> certificateChain;
	/**
	 * Base64 of the Request Manager's request JSON.
	 */
	private String request;
	/**
	 * Base64 of each part's JSON.
	 */
	private List<String> parts;

	public CertificateChainDto(List<String> certificateChain, String request, List<String> parts)
	{
		this.certificateChain = certificateChain;
		this.request = request;
		this.parts = parts;
	}
}
