/*
 * Mutable bean with a plain getter and setter per field. Arrays and the hostname object are stored
 * and returned as the same references, so a caller that changes a returned array also changes this
 * object.
 */
package com.tordafen.odisia.enterprise.dto;

/**
 * Shape of resources/client.json (the client's identity, version and allow-lists) and of the
 * hostnames white list file.
 */
public class ClientDto
{
	private String id;
	private String version;
	private String name;
	private String[] allowableNames;
	/**
	 * These are host allow lists kept for each URL kind; OdisiaApplicationTest fills them with
	 * patterns such as *.example.org and *.
	 */
	private AllowableHostnamesDto allowableHostnames;

	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getVersion()
	{
		return version;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String[] getAllowableNames()
	{
		return allowableNames;
	}
	public void setAllowableNames(String[] allowableNames)
	{
		this.allowableNames = allowableNames;
	}
	public AllowableHostnamesDto getAllowableHostnames()
	{
		return allowableHostnames;
	}
	public void setAllowableHostnames(AllowableHostnamesDto allowableHostnames)
	{
		this.allowableHostnames = allowableHostnames;
	}
}
