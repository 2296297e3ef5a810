/*
 * Mutable bean holding five string arrays, one per endpoint kind (rm, em, broker, log report,
 * latest version). Each getter returns and each setter stores the array reference unchanged, with
 * no checks, so every field stays null until it is set.
 */
package com.tordafen.odisia.enterprise.dto;

public class AllowableHostnamesDto
{
	private String[] rmUrl;
	private String[] emUrl;
	private String[] brokerUrl;
	private String[] logReportUrl;
	private String[] latestVersionUrl;
	
	public String[] getRmUrl()
	{
		return rmUrl;
	}
	public void setRmUrl(String[] rmUrl)
	{
		this.rmUrl = rmUrl;
	}
	public String[] getEmUrl()
	{
		return emUrl;
	}
	public void setEmUrl(String[] emUrl)
	{
		this.emUrl = emUrl;
	}
	public String[] getBrokerUrl()
	{
		return brokerUrl;
	}
	public void setBrokerUrl(String[] brokerUrl)
	{
		this.brokerUrl = brokerUrl;
	}
	public String[] getLogReportUrl()
	{
		return logReportUrl;
	}
	public void setLogReportUrl(String[] logReportUrl)
	{
		this.logReportUrl = logReportUrl;
	}
	public String[] getLatestVersionUrl()
	{
		return latestVersionUrl;
	}
	public void setLatestVersionUrl(String[] latestVersionUrl)
	{
		this.latestVersionUrl = latestVersionUrl;
	}
}
