/*
 * Holds a filter text and an expression identifier; there are no setters, so both are fixed at
 * construction.
 */
package com.tordafen.odisia.enterprise.keystore;

public class CertificateFilterConfiguration
{
	private String filter;
	private String expressionId;

	public CertificateFilterConfiguration(String filter, String expressionId)
	{
		this.filter = filter;
		this.expressionId = expressionId;
	}

	public String getFilter()
	{
		return filter;
	}

	public String getExpressionId()
	{
		return expressionId;
	}
}
