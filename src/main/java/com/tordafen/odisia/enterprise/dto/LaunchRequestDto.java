/*
 * Mutable bean carrying the parameters of one launch request: service endpoints, identifiers for
 * the request, evidence, transaction group, transactions and instance, a cookie, version-check
 * settings and window presentation options. Each setter only stores its argument and each getter
 * returns it, so no validation, parsing or copying happens here. Any field not set stays null,
 * except checkLatestVersion, which stays false.
 */
package com.tordafen.odisia.enterprise.dto;

public class LaunchRequestDto
{
	private String rmUrl;
	private String requestId;
	private String emUrl;
	private String evidenceId;
	private String brokerUrl;
	private String transactionGroupId;
	/**
	 * Stored by reference, so a caller who changes the array after setting it also changes what
	 * getTransactionIds returns.
	 */
	private String[] transactionIds;
	private String instanceId;
	private String cookie;
	/**
	 * Kept as raw text; any version comparison is left to whoever reads it.
	 */
	private String minVersion;
	/**
	 * Primitive, so an unset value reads as false rather than null, unlike the other settings.
	 */
	private boolean checkLatestVersion;
	private String latestVersionUrl;
	private String hotlineUrl;
	private String logReportUrl;
	private String skin;
	/**
	 * The window position and the always-on-top flag are strings, not numbers or a boolean, so
	 * readers must parse them and handle null or malformed text themselves.
	 */
	private String windowX;
	private String windowY;
	private String alwaysOnTop;
	/**
	 * Raw language text; nothing here checks it against a list of supported languages.
	 */
	private String language;

	public String getRmUrl()
	{
		return rmUrl;
	}

	public void setRmUrl(String rmUrl)
	{
		this.rmUrl = rmUrl;
	}

	public String getRequestId()
	{
		return requestId;
	}

	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}

	public String getEmUrl()
	{
		return emUrl;
	}

	public void setEmUrl(String emUrl)
	{
		this.emUrl = emUrl;
	}

	public String getEvidenceId()
	{
		return evidenceId;
	}

	public void setEvidenceId(String evidenceId)
	{
		this.evidenceId = evidenceId;
	}

	public String getMinVersion()
	{
		return minVersion;
	}

	public void setMinVersion(String minVersion)
	{
		this.minVersion = minVersion;
	}

	public boolean isCheckLatestVersion()
	{
		return checkLatestVersion;
	}

	public void setCheckLatestVersion(boolean checkLatestVersion)
	{
		this.checkLatestVersion = checkLatestVersion;
	}

	public String getLatestVersionUrl()
	{
		return latestVersionUrl;
	}

	public void setLatestVersionUrl(String latestVersionUrl)
	{
		this.latestVersionUrl = latestVersionUrl;
	}

	public String getHotlineUrl()
	{
		return hotlineUrl;
	}

	public void setHotlineUrl(String hotlineUrl)
	{
		this.hotlineUrl = hotlineUrl;
	}

	public String getLogReportUrl()
	{
		return logReportUrl;
	}

	public void setLogReportUrl(String logReportUrl)
	{
		this.logReportUrl = logReportUrl;
	}

	public String getSkin()
	{
		return skin;
	}

	public void setSkin(String skin)
	{
		this.skin = skin;
	}

	public String getBrokerUrl()
	{
		return brokerUrl;
	}

	public void setBrokerUrl(String brokerUrl)
	{
		this.brokerUrl = brokerUrl;
	}

	public String getTransactionGroupId()
	{
		return transactionGroupId;
	}

	public void setTransactionGroupId(String transactionGroupId)
	{
		this.transactionGroupId = transactionGroupId;
	}

	public String[] getTransactionIds()
	{
		return transactionIds;
	}

	public void setTransactionIds(String[] transactionIds)
	{
		this.transactionIds = transactionIds;
	}

	public String getInstanceId()
	{
		return instanceId;
	}

	public void setInstanceId(String instanceId)
	{
		this.instanceId = instanceId;
	}

	public String getWindowX()
	{
		return windowX;
	}

	public void setWindowX(String windowX)
	{
		this.windowX = windowX;
	}

	public String getWindowY()
	{
		return windowY;
	}

	public void setWindowY(String windowY)
	{
		this.windowY = windowY;
	}

	public String getAlwaysOnTop()
	{
		return alwaysOnTop;
	}

	public void setAlwaysOnTop(String alwaysOnTop)
	{
		this.alwaysOnTop = alwaysOnTop;
	}

	public String getCookie()
	{
		return cookie;
	}

	public void setCookie(String cookie)
	{
		this.cookie = cookie;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}
}
