/*
 * Builds the application's whole startup state in its constructor and then serves it to the rest
 * of the program. The steps run in a fixed order: on Windows the OS certificate store becomes the
 * HTTPS trust source, client.json is read, and the first program argument is decoded into launch
 * parameters checked against that client id. Language, URL access, timeouts, the JVM default
 * authenticator and the skin are then set from those parameters. Several steps change JVM-wide
 * state, namely the default SSL socket factory, the Authenticator, the locale and the styles.
 */
package com.tordafen.odisia.enterprise.application;

import com.google.gson.Gson;
import com.tordafen.auth.credentials.CredentialsItem;
import com.tordafen.auth.urlconnection.NetworkAuthenticator;
import com.tordafen.commons.net.JREProxyResolver;
import com.tordafen.commons.net.ProxyResolver;
import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.OSUtils;
import com.tordafen.fileutils.IOUtilities;
import com.tordafen.odisia.enterprise.dto.AllowableHostnamesDto;
import com.tordafen.odisia.enterprise.dto.ClientDto;
import com.tordafen.odisia.enterprise.dto.LaunchRequestDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.ui.styles.Skin;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.utils.auth.HTTPCredentialsManager;
import com.tordafen.odisia.enterprise.utils.auth.OdisiaCredentialsRetriever;
import com.tordafen.odisia.enterprise.utils.auth.ProxyCredentialsManager;
import com.tordafen.odisia.enterprise.utils.io.NetworkConfigurationHolder;
import com.tordafen.odisia.enterprise.utils.io.ResourceUtils;
import com.tordafen.odisia.enterprise.utils.security.OdisiaTrustManager;
import com.tordafen.odisia.enterprise.utils.version.OdisiaVersion;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.codec.binary.Base64;

/**
 * This class wraps the client configuration and the params of the launch
 * request: client name, allowed operations, network parameters etc.
 */
public class OdisiaApplication implements NetworkConfigurationHolder {
	private static final LPLogger logger = LPLogger
			.getLogger(OdisiaApplication.class);
	/**
	 * Each of these environment variables, when set, replaces the matching default timeout below.
	 */
	private static final String SHORT_OPERATION_READ_TIMEOUT_VARIABLE_NAME = "ODISIA_DESKTOP_SHORT_OPERATION_READ_TIMEOUT";
	private static final String LONG_OPERATION_READ_TIMEOUT_VARIABLE_NAME = "ODISIA_DESKTOP_LONG_OPERATION_READ_TIMEOUT";
	private static final String CONNECT_TIMEOUT_VARIABLE_NAME = "ODISIA_DESKTOP_CONNECT_TIMEOUT";
	private static final String PROTOCOL_PREFIX = "odisia-";
	private static final String NO_LAUNCHER_REQUEST = "NONE";
	private static final String REQUEST_PARAM_TITLE = "title";
	private static final String DIGEST_ALGORITHM_OID = "2.16.840.1.101.3.4.2.1";
	private static final int NETWORK_CONNECTION_TIMEOUT = 10_000; // 10  s
	private static final int NETWORK_SOCKET_TIMEOUT = 5 * 60 * 1000; // 5 min
	private static final int SHORT_NETWORK_SOCKET_TIMEOUT = 30_000; // 30 s
	/**
	 * Version prefix from the manifest, or from testingCurrentVersion when the manifest has none,
	 * joined with the client.json version.
	 */
	private OdisiaVersion currentVersion;
	private String testingCurrentVersion;
	private RuntimeNetworkParameters shortOperationNetworkParameters;
	private RuntimeNetworkParameters longOperationNetworkParameters;
	/**
	 * Launch parameters decoded from the first program argument; the language, access-check and
	 * skin steps all read them.
	 */
	private LaunchRequestDto odisiaProtocolParams;
	private String launcherRequest;
	private String clientId;
	private String clientVersion;
	private String clientName;
	private String clientAllowableNames[];
	private AllowableHostnamesDto clientAllowableHostnames;
	private OdisiaCredentialsRetriever odisiaCredentialsRetriever;
	private URLAccessChecker urlAccessChecker;
	private RequestManagerDataCache requestManagerDataCache;

	/**
	 * Order matters. testingCurrentVersion is stored before loadConfiguration reads it, and
	 * loadConfiguration sets clientId before processLauncherRequest compares against it.
	 * processLauncherRequest then sets odisiaProtocolParams before the language, access-check and
	 * skin steps read it.
	 */
	public OdisiaApplication(String[] args, String testingCurrentVersion)
			throws OdisiaException {
		this.testingCurrentVersion = testingCurrentVersion;
		if (OSUtils.isWindows()) {
			useSystemCertificateStoreAsTrustedStore();
		}
		final Gson gson = loadConfiguration();
		processLauncherRequest(args, gson);
		initMessageBundle();
		checkURLAccess();
		initNetworkParameters();
		initAuthentication();
		initSkin();
		requestManagerDataCache = new RequestManagerDataCache();
	}

	/**
	 * Builds a TLS context around OdisiaTrustManager and makes its socket factory the default for
	 * every later HttpsURLConnection. On any failure the warning is logged and the JRE default
	 * trust store stays in effect, so startup continues.
	 */
	private void useSystemCertificateStoreAsTrustedStore() {
		try {
			final TrustManager odisiaTrustManager = OdisiaTrustManager
					.initTrustManager();	
			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { odisiaTrustManager },
					new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (final Exception ignored) {	
			logger.warn(
					"Error while init and use of HTTPS truststore with the certificates from OS, so the default truststore (of JRE) will be used automatically.",
					ignored);
		}
	}

	/**
	 * Reads client.json as UTF-8 JSON; id, version, allowable names and allowable hostnames are
	 * required, while name is optional. Any failure, including a missing resource, bad JSON or a
	 * missing field, is rethrown as one OdisiaException. The Gson instance is returned so the
	 * launch request is parsed with the same one.
	 */
	private Gson loadConfiguration() throws OdisiaException {
		final Gson gson = new Gson();
		try {
			try (InputStream is = ResourceUtils
					.getResourceAsStream("client.json");
					ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				IOUtilities.copyStream(is, baos);
				final ClientDto clientDto = gson.fromJson(new String(
						baos.toByteArray(), StandardCharsets.UTF_8),
						ClientDto.class);
				clientId = clientDto.getId();
				if (clientId == null) {
					throw new IllegalArgumentException("clientId is mandatory");
				}
				clientVersion = clientDto.getVersion();
				if (clientVersion == null) {
					throw new IllegalArgumentException(
							"clientVersion is mandatory");
				}
				clientName = clientDto.getName();
				logger.info("Odisia client:\n  id: " + clientId
						+ "\n  version: " + clientVersion + "\n  name: "
						+ clientName);
				clientAllowableNames = clientDto.getAllowableNames();
				if (clientAllowableNames == null) {
					throw new IllegalArgumentException(
							"clientAllowableNames is mandatory");
				}
				clientAllowableHostnames = clientDto.getAllowableHostnames();
				if (clientAllowableHostnames == null) {
					throw new IllegalArgumentException(
							"clientAllowableHostnames is mandatory");
				}
				final String rawCurrentVersion = OdisiaApplication.class.getPackage().getImplementationVersion();

				if (rawCurrentVersion == null) {
					currentVersion = new OdisiaVersion(
							getVersionPrefix(testingCurrentVersion) + "." + clientVersion
					);
				} else {
					logger.info("Complete raw version read from MANIFEST.MF is: " + rawCurrentVersion);
					logger.info("Current version prefix is: " + getVersionPrefix(rawCurrentVersion));
					currentVersion = new OdisiaVersion(
							getVersionPrefix(rawCurrentVersion) + "." + clientVersion
					);
				}
			}
			return gson;
		} catch (Exception exception) {
			throw new OdisiaException("Error while processing client.json",
					exception);
		}

	}

	/**
	 * Keeps the text before the first underscore: "2.1.11_b7" gives "2.1.11", "2.1.11" is returned
	 * unchanged, and a leading underscore as in "_b7" gives an empty prefix.
	 */
	private String getVersionPrefix(String rawVersion) {
		String verionPrefix;
		if (rawVersion.contains("_")) {
			verionPrefix = rawVersion.split("_")[0];
		} else {
			verionPrefix = rawVersion;
		}
		return verionPrefix;
	}

	/**
	 * Expects args[0] shaped like "odisia-<id>:<Base64 JSON>". Example: "odisia-abc:<data>" yields
	 * id "abc", which must equal the client.json id ignoring case. The text after the first colon
	 * is Base64-decoded to UTF-8 JSON and parsed into LaunchRequestDto. An empty args array is
	 * rejected before anything else.
	 */
	private void processLauncherRequest(String[] args, Gson gson)
			throws OdisiaException {
		if (args.length == 0) {
			throw new OdisiaException("Invalid argument");
		}
		launcherRequest = args[0];
		logger.info("Launcher request: " + launcherRequest);
		// The literal "NONE" ends the JVM with status 0 right here, before any other check or
		// initialization.
		if (launcherRequest.equals(NO_LAUNCHER_REQUEST)) {
			System.exit(0);
		}
		if (!launcherRequest.startsWith(PROTOCOL_PREFIX)) {
			throw new OdisiaException("Invalid odisia protocol URL");
		}
		final int index = launcherRequest.indexOf(':');
		if (index == -1) {
			throw new OdisiaException("Invalid odisia protocol URL");
		}
		final String odisiaProtocolClientId = launcherRequest.substring(
				PROTOCOL_PREFIX.length(), index);
		if (!clientId.equalsIgnoreCase(odisiaProtocolClientId)) {
			throw new OdisiaException(
					"Invalid odisia protocol URL: invalid client id");
		}
		String params = launcherRequest.substring(index + 1);
		params = new String(Base64.decodeBase64(params),
				StandardCharsets.UTF_8);
		logger.info("Launcher request (decoded): " + params);
		odisiaProtocolParams = gson.fromJson(params, LaunchRequestDto.class);

	}

	private void initMessageBundle() {
		LanguageInitializer.initLanguage(odisiaProtocolParams.getLanguage());
	}

	private void checkURLAccess() throws OdisiaException {
		urlAccessChecker = new URLAccessChecker(clientId, clientAllowableNames,
				odisiaProtocolParams, clientAllowableHostnames);
		urlAccessChecker.checkURLAccess();
	}
	
	/**
	 * Both parameter sets share the connect timeout and the JREProxyResolver and differ only in
	 * read timeout. The defaults are 10000 for connect, 30000 for short operations and 300000 for
	 * long ones.
	 */
	private void initNetworkParameters() {
		final ProxyResolver proxyResolver = new JREProxyResolver();
		final int connectTimeout = retrieveConnectTimeout();
		shortOperationNetworkParameters = new RuntimeNetworkParameters(
				connectTimeout, retrieveShortOperationReadTimeout(),
				proxyResolver);
		longOperationNetworkParameters = new RuntimeNetworkParameters(
				connectTimeout, retrieveLongOperationReadTimeout(),
				proxyResolver);
	}

	private int retrieveShortOperationReadTimeout() {
		return retrieveReadTimeoutFromEnv(
				SHORT_OPERATION_READ_TIMEOUT_VARIABLE_NAME,
				SHORT_NETWORK_SOCKET_TIMEOUT);
	}
	
	private int retrieveLongOperationReadTimeout() {
		return retrieveReadTimeoutFromEnv(
				LONG_OPERATION_READ_TIMEOUT_VARIABLE_NAME,
				NETWORK_SOCKET_TIMEOUT);
	}
	
	private int retrieveConnectTimeout() {
		return retrieveReadTimeoutFromEnv(CONNECT_TIMEOUT_VARIABLE_NAME,
				NETWORK_CONNECTION_TIMEOUT);
	}
	
	/**
	 * Also used for the connect timeout despite its name. Math.abs makes a negative setting
	 * positive, so "-2000" becomes 2000.
	 */
	private static int retrieveReadTimeoutFromEnv(String name,
			int defaultValue) {
		final String variable = System.getenv(name);
		return Math.abs(ConversionUtils.getInteger(variable, defaultValue));
	}

	/**
	 * Installs one JVM-wide Authenticator that answers both proxy and HTTP challenges. The
	 * retriever is kept in a field so setTimestampCredentials can add credentials to it after
	 * startup.
	 */
	private void initAuthentication() {
		final ProxyCredentialsManager proxyCredentialsManager = new ProxyCredentialsManager();
		odisiaCredentialsRetriever = new OdisiaCredentialsRetriever();
		final HTTPCredentialsManager httpCredentialsManager = new HTTPCredentialsManager(
				odisiaCredentialsRetriever);
		final Authenticator authenticator = new NetworkAuthenticator(
				proxyCredentialsManager, httpCredentialsManager);
		Authenticator.setDefault(authenticator);
		logger.info("Default authenticator is : "
				+ Authenticator.getDefault().getClass().getSimpleName());
	}
	
	private void initSkin() {
		SkinInitializer.initializeSkin(odisiaProtocolParams.getSkin());
	}

	public LaunchRequestDto getParams() {
		return odisiaProtocolParams;
	}

	public String getOdisiaVersion() {
		return currentVersion.toString();
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getClientName() {
		return clientName;
	}

	public String[] getClientAllowableNames() {
		return clientAllowableNames;
	}

	public AllowableHostnamesDto getClientAllowableHostnames() {
		return clientAllowableHostnames;
	}

	/**
	 * These queries are answered by the URLAccessChecker created in checkURLAccess, so they
	 * reflect the launch parameters checked at startup.
	 */
	public boolean isAllowableRequestManagerStared() {
		return urlAccessChecker.isAllowableRequestManagerStared();
	}

	public boolean isAllowableEvidenceManagerStared() {
		return urlAccessChecker.isAllowableEvidenceManagerStared();
	}

	public boolean isAllowableLatestVersionStared() {
		return urlAccessChecker.isAllowableLatestVersionStared();
	}

	public boolean isAllowableLogReportStared() {
		return urlAccessChecker.isAllowableLogReportStared();
	}

	public boolean isAllowableName(String requesterName) {
		return urlAccessChecker.isAllowableName(requesterName);
	}

	public boolean isTestVersion() {
		return urlAccessChecker.isTestVersion();
	}

	public String getLauncherRequest() {
		return launcherRequest;
	}

	/**
	 * Rebuilt on each call from the three values read from client.json.
	 */
	public String getHttpUserAgentHeader() {
		return UserAgentGenerator.generateUserAgent(clientName, clientId,
				clientVersion);
	}

	@Override
	public RuntimeNetworkParameters getShortOperationNetworkParameters() {
		return shortOperationNetworkParameters;
	}
	
	@Override
	public RuntimeNetworkParameters getLongOperationNetworkParameters() {
		return longOperationNetworkParameters;
	}
	
	public OdisiaVersion getCurrentVersion() {
		return currentVersion;
	}
	
	/**
	 * Read from the global Styles state that initSkin set, not from a field of this object.
	 */
	public Skin getSkin() {
		return Styles.getSkin();
	}

	public RequestManagerDataCache getRequestManagerDataCache() {
		return requestManagerDataCache;
	}

	public boolean isRequestManager() {
		return urlAccessChecker.isRequestManager();
	}

	/**
	 * Does nothing when username or password is null. The password bytes are turned into text with
	 * the platform default charset before being stored for the host.
	 */
	public void setTimestampCredentials(String host, String username, byte[] password) {
		if(username != null && password != null && odisiaCredentialsRetriever != null) {
			CredentialsItem credentialsItem = new CredentialsItem(username, new String(password).toCharArray());
			odisiaCredentialsRetriever.addCredentialsItem(host, credentialsItem);
		}
	}

	public String getDigestAlgorithmOid() {
		return DIGEST_ALGORITHM_OID;
	}

	/**
	 * Picks the requester host in order of precedence: the client's redirect URL host, else the
	 * host of the launch request's rmUrl, else the request's client id when rmUrl is not a valid
	 * URI. URI.getHost can return null, for example for a relative rmUrl, and that null is
	 * returned as is.
	 */
	public String getSignatureRequesterName(com.tordafen.odisia.em.api.clients.ClientDto client,
			RequestDto signatureRequest) {
		if (client.getRedirectUrl() != null) {
			return client.getRedirectUrl().getHost();
		}

		try {
			return new URI(odisiaProtocolParams.getRmUrl()).getHost();
		} catch (URISyntaxException e) {
			return signatureRequest.getClientId();
		}
	}

	/**
	 * Example: params with "title" mapped to "Contract" give "Contract"; a missing or null title
	 * falls back to the request id.
	 */
	public String getSignatureRequestName(RequestDto signatureRequest) {
		final String title = signatureRequest.getParams().get(REQUEST_PARAM_TITLE);
		if (signatureRequest.getParams().containsKey(REQUEST_PARAM_TITLE) &&  title != null) {
			return title;
		}
		return signatureRequest.getId();
	}

}
