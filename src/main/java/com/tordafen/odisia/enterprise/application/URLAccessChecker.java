/*
 * Decides whether the server URLs in a launch request may be contacted by comparing their scheme
 * and host with per-client lists of allowed hostnames. checkURLAccess runs the signature-server
 * check (Broker, or Request Manager plus Evidence Manager), then the latest-version check, then
 * the log-report check, and any refusal or unparsable URL surfaces as OdisiaException. Along the
 * way it records the working mode and which services were admitted through a "*" entry. These
 * flags are meaningful only after checkURLAccess has returned, and a client id accepted by
 * isTestVersion makes every host and scheme test pass.
 */
package com.tordafen.odisia.enterprise.application;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.dto.AllowableHostnamesDto;
import com.tordafen.odisia.enterprise.dto.LaunchRequestDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;

class URLAccessChecker {

	private static final String STAR_AUTHORIZATION = "*";
	private static final LPLogger logger = LPLogger.getLogger(URLAccessChecker.class);

	private String clientId;
	private String[] clientAllowableNames;
	private LaunchRequestDto odisiaProtocolParams;
	private AllowableHostnamesDto clientAllowableHostnames;

	/**
	 * Starts as true and is overwritten by checkSignatureServerURLAcccess: false in Broker mode,
	 * true in Request Manager mode.
	 */
	private boolean requestManager = true;
	private boolean allowableRequestManagerStared = false;
	/**
	 * Each "Stared" flag turns true only when its URL was accepted because of a "*" entry rather
	 * than a listed hostname.
	 */
	private boolean allowableEvidenceManagerStared = false;
	private boolean allowableLatestVersionStared = false;
	private boolean allowableLogReportStared = false;

	URLAccessChecker(String clientId, String[] clientAllowableNames, LaunchRequestDto odisiaProtocolParams,
			AllowableHostnamesDto clientAllowableHostnames) {
		this.clientId = clientId;
		this.clientAllowableNames = clientAllowableNames;
		this.odisiaProtocolParams = odisiaProtocolParams;
		this.clientAllowableHostnames = clientAllowableHostnames;
	}

	boolean isRequestManager() {
		return requestManager;
	}

	boolean isAllowableRequestManagerStared() {
		return allowableRequestManagerStared;
	}

	boolean isAllowableEvidenceManagerStared() {
		return allowableEvidenceManagerStared;
	}

	boolean isAllowableLatestVersionStared() {
		return allowableLatestVersionStared;
	}

	boolean isAllowableLogReportStared() {
		return allowableLogReportStared;
	}
	
	/**
	 * The first failing check throws, so the checks after it do not run and their flags keep their
	 * false defaults.
	 */
	void checkURLAccess() throws OdisiaException {
		checkSignatureServerURLAcccess();
		checkLatestVersionURLAccess();
		checkLogReportURLAccess();
	}

	private void checkSignatureServerURLAcccess() throws OdisiaException {
		// Broker mode is chosen when any one of rmUrl, requestId, emUrl or evidenceId is null; for
		// example, rmUrl and requestId set but emUrl null gives Broker mode.
		if (isPossiblyBroker()) {
			if (isBrokerWithoutCompleteUrlConfiguration()) {
				throw new OdisiaException("Absence of mandatory parameters, both of RequestManager and Broker!");
			}
			requestManager = false;
			logger.info("Working mode: Broker. brokerUrl: " + odisiaProtocolParams.getBrokerUrl());
			// Reaching here guarantees brokerUrl is non-null, so the URI constructor in
			// checkBrokerURLAccess gets a value.
			checkBrokerURLAccess();
		} else {
			requestManager = true;
			logger.info("Working mode: RequestManager. rmUrl: " + odisiaProtocolParams.getRmUrl());
			// In this branch all four Request Manager and Evidence Manager parameters are
			// non-null, so both URI parses get a value.
			checkRequestManagerURLAccess();
			checkEvidenceManagerURLAccess();
		}
	}

	private boolean isPossiblyBroker() {
		return odisiaProtocolParams.getRmUrl() == null || odisiaProtocolParams.getRequestId() == null
				|| odisiaProtocolParams.getEmUrl() == null || odisiaProtocolParams.getEvidenceId() == null;
	}

	private boolean isBrokerWithoutCompleteUrlConfiguration() {
		// && binds tighter than ||, so this is true when brokerUrl is null, or when transactionIds
		// and transactionGroupId are both null.
		return odisiaProtocolParams.getBrokerUrl() == null || odisiaProtocolParams.getTransactionIds() == null
				&& odisiaProtocolParams.getTransactionGroupId() == null;
	}

	private void checkBrokerURLAccess() throws OdisiaException {
		try {
			if (!isAllowableBrokerUrl(new URI(odisiaProtocolParams.getBrokerUrl()).toURL())) {
				throw new OdisiaException("Hostname of brokerUrl is not trusted");
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private boolean isAllowableBrokerUrl(URL url) {
		if (isTestVersion()) {
			return true;
		}
		if (clientAllowableHostnames.getBrokerUrl() == null) {
			return false;
		}
		// A null list rejects every broker, while an empty list accepts any HTTPS or localhost
		// URL. Brokers get no "*" handling: a lone "*" goes to isAllowableURL as a literal name
		// and matches no host.
		if (clientAllowableHostnames.getBrokerUrl().length == 0) {
			if (isSecureURL(url)) {
				logger.info(
						"Allowable brokerUrl is empty and URL is secure, so this URL is automatically allowed (trusted).");
				return true;
			}
			logger.info("Url of Broker is not secure (not HTTPS).");
			return false;
		}
		return isAllowableURL(url, clientAllowableHostnames.getBrokerUrl());
	}

	private void checkRequestManagerURLAccess() throws OdisiaException {
		try {
			if (!isAllowableRmUrl(new URI(odisiaProtocolParams.getRmUrl()).toURL())) {
				throw new OdisiaException("Hostname of RmUrl is not trusted");
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private boolean isAllowableRmUrl(URL url) {
		if (isTestVersion()) {
			return true;
		}
		String[] allowableHostnames = clientAllowableHostnames.getRmUrl();
		if (allowableHostnames == null) {
			return false;
		}

		if (allowableHostnames.length == 0) {
			if (isSecureURL(url)) {
				logger.info(
						"Allowable rmUrl is empty and URL is secure, so this URL is automatically allowed (trusted).");
				return true;
			}
			logger.info("Url of Request Manager is not secure (not HTTPS).");
			return false;
		}

		// A list holding only "*" admits any secure URL and marks the Request Manager as admitted
		// by star.
		if (isStar(allowableHostnames)) {
			if (!isSecureURL(url)) {
				logger.info("Url of Request Manager is not secure (not HTTPS).");
				return false;
			}
			allowableRequestManagerStared = true;
			return true;
		}

		// In a list with "*" plus other entries, a secure host that matches no listed entry is
		// still accepted, with the star flag set. A matching host falls through and is accepted by
		// the final call without the flag.
		if (isContainingStar(allowableHostnames)) {
			if (!isSecureURL(url)) {
				logger.info("Url of Request Manager is not secure (not HTTPS).");
				return false;
			}

			if (!isAllowableURL(url, allowableHostnames)) {
				allowableRequestManagerStared = true;
				return true;
			}
		}
		return isAllowableURL(url, clientAllowableHostnames.getRmUrl());
	}

	private void checkEvidenceManagerURLAccess() throws OdisiaException {
		try {
			if (!isAllowableEmUrl(new URI(odisiaProtocolParams.getEmUrl()).toURL())) {
				throw new OdisiaException("Hostname of EmUrl is not trusted");
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private void checkLatestVersionURLAccess() throws OdisiaException {
		// An absent latestVersionUrl skips the check. A null or empty allowed list reaches the
		// no-star branch, where isAllowableURL finds no match and the URL is refused.
		if (odisiaProtocolParams.getLatestVersionUrl() != null) {
			String[] allowableHostnames = clientAllowableHostnames.getLatestVersionUrl();
			if (isStar(allowableHostnames)) {
				checkIfLatestVersionURLStarIsSecured();
			} else if (isContainingStar(allowableHostnames)) {
				checkIfLatestVersionURLContainingStarIsSecuredAndAllowable();
			} else {
				checkIfLatestVersionURLWithoutStarIsAllowable();
			}

		}
	}

	private void checkIfLatestVersionURLStarIsSecured() throws OdisiaException {
		try {
			checkIfLatestVersionURLIsSecured();
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}

		// Reached only when the secure check did not throw.
		allowableLatestVersionStared = true;
	}

	private void checkIfLatestVersionURLContainingStarIsSecuredAndAllowable() throws OdisiaException {
		try {
			checkIfLatestVersionURLIsSecured();
			// The secure check throws first for non-HTTPS URLs. After that, the hostname test only
			// decides whether the star flag is set and never rejects.
			if (!isAllowableLatestVersionUrl(new URI(odisiaProtocolParams.getLatestVersionUrl()).toURL())) {
				allowableLatestVersionStared = true;
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private void checkIfLatestVersionURLIsSecured() throws MalformedURLException, OdisiaException, URISyntaxException {
		if (!isSecureURL(new URI(odisiaProtocolParams.getLatestVersionUrl()).toURL())) {
			throw new OdisiaException("latestVersionUrl is not secure (not HTTPS).");
		}
	}

	private void checkIfLatestVersionURLWithoutStarIsAllowable() throws OdisiaException {
		try {
			if (!isAllowableLatestVersionUrl(new URI(odisiaProtocolParams.getLatestVersionUrl()).toURL())) {
				throw new OdisiaException("Hostname of latestVersionUrl is not trusted");
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private void checkLogReportURLAccess() throws OdisiaException {
		// Same three-way dispatch as the latest-version check, using the log-report list and flag.
		if (odisiaProtocolParams.getLogReportUrl() != null) {
			String[] allowableHostnames = clientAllowableHostnames.getLogReportUrl();
			if (isStar(allowableHostnames)) {
				checkIfLogReportURLStarIsSecured();
			} else if (isContainingStar(allowableHostnames)) {
				checkIfLogReportURLContainingStarIsSecuredAndAllowable();
			} else {
				checkIfLogReportURLWithoutStarIsAllowable();
			}
		}
	}

	private void checkIfLogReportURLStarIsSecured() throws OdisiaException {
		try {
			checkIfLogReportURLIsSecured();
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}

		allowableLogReportStared = true;
	}

	private void checkIfLogReportURLContainingStarIsSecuredAndAllowable() throws OdisiaException {
		try {
			checkIfLogReportURLIsSecured();
			if (!isAllowableLogReportUrl(new URI(odisiaProtocolParams.getLogReportUrl()).toURL())) {
				allowableLogReportStared = true;
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	private void checkIfLogReportURLIsSecured() throws MalformedURLException, OdisiaException, URISyntaxException {
		if (!isSecureURL(new URI(odisiaProtocolParams.getLogReportUrl()).toURL())) {
			throw new OdisiaException("logReportUrl is not secure (not HTTPS).");
		}
	}

	private void checkIfLogReportURLWithoutStarIsAllowable() throws OdisiaException {
		try {
			if (!isAllowableLogReportUrl(new URI(odisiaProtocolParams.getLogReportUrl()).toURL())) {
				throw new OdisiaException("Hostname of logReportUrl is not trusted");
			}
		} catch (MalformedURLException e) {
			throwMalformedURLException(e);
		} catch (URISyntaxException e) {
			throwURISyntaxException(e);
		}
	}

	/**
	 * Both parse failures become the same OdisiaException and keep the original exception as its
	 * cause.
	 */
	private void throwMalformedURLException(MalformedURLException e) throws OdisiaException {
		throw new OdisiaException("Invalid odisia protocol URL", e);
	}

	private void throwURISyntaxException(URISyntaxException e) throws OdisiaException {
		throw new OdisiaException("Invalid odisia protocol URL", e);
	}

	private boolean isAllowableEmUrl(URL url) {
		if (isTestVersion()) {
			return true;
		}
		String[] allowableHostnames = clientAllowableHostnames.getEmUrl();
		if (allowableHostnames == null) {
			return false;
		}

		if (allowableHostnames.length == 0) {
			if (isSecureURL(url)) {
				logger.info(
						"Allowable emUrl is empty and URL is secure, so this URL is automatically allowed (trusted).");
				return true;
			}
			logger.info("Url of Evidence Manager is not secure (not HTTPS).");
			return false;
		}

		if (isStar(allowableHostnames)) {
			if (!isSecureURL(url)) {
				logger.info("Url of Evidence Manager is not secure (not HTTPS).");
				return false;
			}
			allowableEvidenceManagerStared = true;
			return true;
		}

		if (isContainingStar(allowableHostnames)) {
			if (!isSecureURL(url)) {
				logger.info("Url of Evidence Manager is not secure (not HTTPS).");
				return false;
			}

			if (!isAllowableURL(url, allowableHostnames)) {
				allowableEvidenceManagerStared = true;
				return true;
			}
		}

		return isAllowableURL(url, clientAllowableHostnames.getEmUrl());
	}

	private boolean isStar(String[] allowed) {
		// True only for a one-element list whose element is exactly "*".
		return allowed != null && allowed.length == 1 && allowed[0].equals(STAR_AUTHORIZATION);
	}

	private boolean isContainingStar(String[] allowed) {
		// Needs at least two elements, so it never overlaps with isStar.
		return allowed != null && allowed.length > 1 && Arrays.asList(allowed).contains(STAR_AUTHORIZATION);
	}

	private boolean isAllowableLogReportUrl(URL url) {
		if (isTestVersion()) {
			return true;
		}
		// Unlike the Request Manager and Evidence Manager checks, an empty list here accepts
		// nothing, because isAllowableURL loops zero times.
		if (clientAllowableHostnames.getLogReportUrl() == null) {
			return false;
		}
		return isAllowableURL(url, clientAllowableHostnames.getLogReportUrl());
	}

	private boolean isAllowableLatestVersionUrl(URL url) {
		if (isTestVersion()) {
			return true;
		}
		if (clientAllowableHostnames.getLatestVersionUrl() == null) {
			return false;
		}
		return isAllowableURL(url, clientAllowableHostnames.getLatestVersionUrl());
	}

	/**
	 * The secure check comes first, so a non-HTTPS, non-localhost URL fails whatever its host.
	 * Each entry matches either the whole host, ignoring case, or as "*.suffix" against the host
	 * minus its first label.
	 */
	private boolean isAllowableURL(URL url, String[] allowableHostnames) {
		String hostname = url.getHost();
		if (!isSecureURL(url)) {
			return false;
		}
		String rightHostname = null;
		// rightHostname drops the first label, so "a.example.org" gives "example.org". A host with
		// no dot leaves it null, and then only exact matches can succeed.
		int indexOf = hostname.indexOf(".");
		if (indexOf != -1) {
			rightHostname = hostname.substring(indexOf + 1);
		}
		for (int index = 0; index < allowableHostnames.length; index++) {
			String allowableHostname = allowableHostnames[index];
			if (hostname.equalsIgnoreCase(allowableHostname)) {
				return true;
			}
			// A wildcard covers exactly one label: "*.example.org" matches "a.example.org" but not
			// "a.b.example.org" (whose rightHostname is "b.example.org") nor "example.org" itself.
			// An entry with a second "*" never matches as a wildcard.
			if (allowableHostname.startsWith("*.") && allowableHostname.indexOf('*', 1) == -1
					&& allowableHostname.substring(2).equalsIgnoreCase(rightHostname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the requester name with each allowed name ignoring case; an empty name list returns
	 * false unless isTestVersion is true.
	 */
	boolean isAllowableName(String requesterName) {
		if (isTestVersion()) {
			return true;
		}
		for (String allowableName : clientAllowableNames) {
			if (allowableName.equalsIgnoreCase(requesterName)) {
				return true;
			}
		}
		return false;
	}

	boolean isTestVersion() {
		// Every allow check and isSecureURL short-circuit to true when this prefix matches.
		return clientId.startsWith("00000000");
	}

	private boolean isSecureURL(URL url) {
		if (isTestVersion()) {
			return true;
		}
		// The host "localhost" counts as secure under any scheme; the comparison is
		// case-sensitive, while the scheme comparison below ignores case.
		if (url.getHost().equals("localhost")) {
			return true;
		}
		return url.getProtocol().equalsIgnoreCase("https");
	}

}
