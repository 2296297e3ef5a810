/*
 * Holds a certificate path as a list of strings plus an optional signer time zone. The
 * one-argument constructor leaves the time zone null, and getters and setters pass the list
 * reference through without copying or checking it.
 */
package com.tordafen.odisia.enterprise.dto;

import java.util.List;

/*
 * Data Transfer Object - Certificate Path
 */
public class CertificatePathDto
{
	private List<String> certificatePath;
	private String signerTimeZone;
	
	public CertificatePathDto(List<String> certificatePath)
	{
		this.certificatePath = certificatePath;
	}

	public CertificatePathDto(List<String> certificatePath, String signerTimeZone)
	{
		this.certificatePath = certificatePath;
		this.signerTimeZone = signerTimeZone;
	}
	
	public List<String> getCertificatePath()
	{
		return certificatePath;
	}

	public void setCertificatePath(List<String> certificatePath)
	{
		this.certificatePath = certificatePath;
	}

	public String getSignerTimeZone()
	{
		return signerTimeZone;
	}

	public void setSignerTimeZone(String signerTimeZone)
	{
		this.signerTimeZone = signerTimeZone;
	}
}
