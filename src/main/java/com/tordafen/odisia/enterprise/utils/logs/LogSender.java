/*
 * Uploads text to a configured report URL as an HTTP POST, either the full local log from
 * LogLoader or the stack trace of a given throwable. Both public methods log the target and pass
 * the text to one private post routine. That routine encodes the text as UTF-8, sets headers and
 * an optional cookie, writes the body and turns any status other than 200 into an IOException. The
 * URL, network parameters and cookie are fixed at construction and reused on every call.
 */
package com.tordafen.odisia.enterprise.utils.logs;

import com.tordafen.commons.net.HttpURLConnectionUtils;
import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.IOUtilities;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public class LogSender {

	private static final LPLogger logger = LPLogger
			.getLogger(LogSender.class);

	private String logReportUrl;

	private RuntimeNetworkParameters networkParameters;

	/**
	 * Sent as the Cookie header only when it is non-null and non-empty.
	 */
	private String cookie;

	public LogSender(String logReportUrl,
			RuntimeNetworkParameters networkParameters, String cookie) {
		this.logReportUrl = logReportUrl;
		this.networkParameters = networkParameters;
		this.cookie = cookie;
	}

	public void postAllLogs() throws IOException {
		logger.info("Trying to send logs to " + logReportUrl);
		post(LogLoader.loadLogs());
	}

	public void postException(Throwable exception) throws IOException {
		logger.info("Trying to send exception (stack trace) to "
				+ logReportUrl);
		post(IOUtilities.dumpStackTrace(exception));
	}

	private void post(String textBody) throws IOException {
		HttpURLConnection connection = null;
		try {
			// The text is encoded first so that Content-Length holds the byte count, not the
			// character count; for example "é" is one char but two UTF-8 bytes.
			byte[] body = textBody.getBytes(StandardCharsets.UTF_8);
			connection = HttpURLConnectionUtils.openPOSTConnection(
					new URI(logReportUrl).toURL(), networkParameters);
			connection.setRequestProperty("Content-Type", "text/plain");
			connection.setRequestProperty("Charset", "utf-8");
			connection.setRequestProperty("Content-Length",
					Integer.toString(body.length));
			if (cookie != null && cookie.length() > 0) {
				connection.setRequestProperty("Cookie", cookie);
			}

			connection.connect();

			try (DataOutputStream connectionOutputStream = new DataOutputStream(
					connection.getOutputStream())) {
				connectionOutputStream.write(body);
				connectionOutputStream.flush();

				int responseCode = connection.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP error " + responseCode + " - "
							+ connection.getResponseMessage());
				} else {
					logger.info(
							"Logs sent successfully to " + logReportUrl);
				}
			}
		} catch (URISyntaxException e) {
			// A malformed URL string reaches callers as an IOException, the only checked type this
			// method declares.
			throw new IOException(e.getMessage(), e);
		} finally {
			IOUtilities.disconnect(connection);
		}
	}
}
