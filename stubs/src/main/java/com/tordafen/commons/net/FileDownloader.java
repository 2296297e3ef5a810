/* Stand-in for the maker's network library: checks a file on a server with a HEAD request. */
package com.tordafen.commons.net;

import com.tordafen.commons.net.parameters.ServerParameters;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	private final ServerParameters serverParameters;

	public FileDownloader(ServerParameters serverParameters) {
		this.serverParameters = serverParameters;
	}

	public HttpResponse check(URL url) throws IOException {
		HttpURLConnection connection = HttpURLConnectionUtils.open(url, serverParameters.getNetworkParameters(), "HEAD");
		try {
			connection = HttpURLConnectionUtils.followRedirect(connection, serverParameters);
			return new HttpResponse(connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields());
		} finally {
			connection.disconnect();
		}
	}
}
