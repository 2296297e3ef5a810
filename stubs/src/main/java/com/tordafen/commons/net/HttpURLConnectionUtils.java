/* Stand-in for the maker's network library: opens HTTP connections (without connecting) through the
 * resolved proxy, with the given timeouts, and follows redirects across http and https. */
package com.tordafen.commons.net;

import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.net.parameters.ServerParameters;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public final class HttpURLConnectionUtils {

	private static final int MAX_REDIRECTS = 5;

	private HttpURLConnectionUtils() {
	}

	public static HttpURLConnection openGETConnection(URL url, RuntimeNetworkParameters parameters) throws IOException {
		return open(url, parameters, "GET");
	}

	public static HttpURLConnection openGETConnection(URL url, ServerParameters serverParameters) throws IOException {
		return open(url, serverParameters.getNetworkParameters(), "GET");
	}

	public static HttpURLConnection openPOSTConnection(URL url, RuntimeNetworkParameters parameters) throws IOException {
		HttpURLConnection connection = open(url, parameters, "POST");
		connection.setDoOutput(true);
		return connection;
	}

	static HttpURLConnection open(URL url, RuntimeNetworkParameters parameters, String method) throws IOException {
		Proxy proxy = parameters.getProxyResolver() == null ? null : parameters.getProxyResolver().resolve(url);
		HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
		connection.setConnectTimeout(parameters.getConnectionTimeout());
		connection.setReadTimeout(parameters.getReadTimeout());
		connection.setRequestMethod(method);
		return connection;
	}

	/**
	 * Follows the redirects the connection answers with, and returns the connection that answers
	 * without one.
	 */
	public static HttpURLConnection followRedirect(HttpURLConnection connection, ServerParameters serverParameters) throws IOException {
		for (int i = 0; i < MAX_REDIRECTS; i++) {
			int code = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			if (code < 300 || code > 308 || location == null) {
				return connection;
			}
			URL next = new URL(connection.getURL(), location);
			String method = connection.getRequestMethod();
			connection.disconnect();
			connection = open(next, serverParameters.getNetworkParameters(), method);
		}
		return connection;
	}
}
