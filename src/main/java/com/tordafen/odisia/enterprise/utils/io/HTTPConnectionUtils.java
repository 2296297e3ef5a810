package com.tordafen.odisia.enterprise.utils.io;

import com.tordafen.commons.utils.LPLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The HTTPConnectionUtils.
 */
public final class HTTPConnectionUtils {

	/** The Constant logger. */
	private static final LPLogger logger = LPLogger.getLogger(HTTPConnectionUtils.class);

	private HTTPConnectionUtils() {}

	/**
	 * Apply properties.
	 *
	 * @param request the request
	 * @param properties the properties
	 */
	public static void applyProperties(final HttpURLConnection request, final Map<String, String> properties) {
        // setRequestProperty replaces any earlier value for the same key, so one value per header
        // name is sent.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
        	request.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

	/**
	 * Log url and type.
	 *
	 * @param type the type
	 * @param url the url
	 */
	public static void logUrl(final String type, final String url) {
		logger.info("================================================== " + type);
        logger.info("URL: " + url);
	}

	/**
	 * Log request headers
	 *
	 * @param request the request
	 */
	public static void logRequestHeaders(HttpURLConnection request) {
		logger.info("Request headers -----------------------------------");
		logHeaders(request.getRequestProperties());
		logger.info("---------------------------------------------------");
	}

	/**
	 * Log response.
	 *
	 * @param response the response
	 */
	public static void logResponse(HTTPStringResponse response) {
		logger.info("========================================================== Response ==========================================================");
		logger.info("Status code: " + response.getCode());
		logger.info("Status message: " + response.getMessage());
		logger.info("Response headers ----------------------------------");
		logHeaders(response.getHeaders());
		logBody(response.getBody());
		logger.info("---------------------------------------------------");
	}

	/**
	 * Log body.
	 *
	 * @param body the body
	 */
	public static void logBody(String body) {
		// A null body logs nothing.
		if (body != null) {
			int maxLength = 10000;
			// Bodies over 10000 characters are cut; e.g. a 12000-character body logs its first
			// 10000 characters followed by the marker.
			String loggableBody = body.length() > maxLength ? body.substring(0, maxLength) + "... [TRUNCATED]" : body;
			logger.info("Response body: " + loggableBody);
		}
	}

	/**
	 * Log headers.
	 *
	 * @param headers the headers
	 */
	public static void logHeaders(Map<String, List<String>> headers) {
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// In response headers, the status line appears under a null key.
			logger.info(entry.getKey() + " : " + entry.getValue());
		}
	}

	/**
	 * Write body to request.
	 *
	 * @param request the request
	 * @param body the body
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void writeBodyToRequest(final HttpURLConnection request, final String body) throws IOException {
		logger.info("Request body: " + body);
		// This must run before the response is read, because HttpURLConnection refuses to open the
		// output stream after input has been read.
		try (OutputStream output = new BufferedOutputStream(new DataOutputStream(request.getOutputStream()));) {
			// The body is sent as UTF-8; a null body fails here, after being logged.
			output.write(body.getBytes(StandardCharsets.UTF_8));
			output.flush();
		}
	}

	/**
	 * Read response.
	 *
	 * @param request the request
	 * @return the HTTP string response
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static HTTPStringResponse readResponse(HttpURLConnection request) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(openCorrectStream(request), StandardCharsets.UTF_8));) {
			String line = "";
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so every line, including the last, ends with a
				// single newline; an empty body gives an empty string.
				stringBuilder.append(line).append("\n");
			}
			String responseBody = stringBuilder.toString();
			return new HTTPStringResponse(request.getResponseCode(), request.getResponseMessage(), request.getHeaderFields(), responseBody);
		}
	}

	/**
	 * Open correct stream.
	 *
	 * @param request the request
	 * @return the input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private static InputStream openCorrectStream(final HttpURLConnection request) throws IOException {
		// getInputStream throws for error codes, so non-2xx responses are read from the error
		// stream instead, or from an empty stream when the error response has no body.
		return isHTTPSuccess(request.getResponseCode()) ? request.getInputStream()
				: Objects.requireNonNullElse(request.getErrorStream(), InputStream.nullInputStream());
	}

	public static boolean isHTTPError(int statusCode) {
		return !isHTTPSuccess(statusCode);
	}

	public static boolean isHTTPSuccess(int statusCode) {
		// Only 200 to 299 count as success; 1xx and 3xx are treated as errors.
		return statusCode >= 200 && statusCode < 300;
	}

}
