/*
 * Runs single GET and POST requests and returns the status, headers and body as an
 * HTTPStringResponse. Each call opens a connection with the holder's network parameters, applies
 * headers freshly built by the factory, logs the request and response through HTTPConnectionUtils,
 * and disconnects in a finally block. GET uses the short-operation parameters, POST the
 * long-operation ones.
 */
package com.tordafen.odisia.enterprise.utils.io;

import com.tordafen.commons.net.HttpURLConnectionUtils;
import com.tordafen.fileutils.IOUtilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

public class HTTPSimpleClient {

    private NetworkConfigurationHolder networkConfigurationHolder;
    private HeadersFactory headersFactory;

    public HTTPSimpleClient(final NetworkConfigurationHolder networkConfigurationHolder, HeadersFactory headersFactories) {
        this.networkConfigurationHolder = networkConfigurationHolder;
        this.headersFactory = headersFactories;
    }

    public HTTPStringResponse executeGETMethod(final String url) throws IOException {
        HttpURLConnection request = null;
        try {
            HTTPConnectionUtils.logUrl(getClass().getSimpleName(), url);
            // A malformed URL string fails in the URI constructor and is rethrown below as an
            // IOException carrying the same message.
            request = HttpURLConnectionUtils.openGETConnection(new URI(url).toURL(),
                    networkConfigurationHolder.getShortOperationNetworkParameters());
            // Headers must be set before connect, since a connected HttpURLConnection rejects new
            // request properties.
            HTTPConnectionUtils.applyProperties(request, headersFactory.create());
            HTTPConnectionUtils.logRequestHeaders(request);
            request.connect();
            // Error status codes do not throw here; the error body is read and returned with the
            // code.
            HTTPStringResponse response = HTTPConnectionUtils.readResponse(request);
            HTTPConnectionUtils.logResponse(response);
            return response;
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            IOUtilities.disconnect(request);
        }
    }

    public HTTPStringResponse executePOSTMethod(final String url, final String body) throws IOException {
        HttpURLConnection request = null;
        try {
            HTTPConnectionUtils.logUrl(getClass().getSimpleName(), url);
            request = HttpURLConnectionUtils.openPOSTConnection(new URI(url).toURL(),
                    networkConfigurationHolder.getLongOperationNetworkParameters());
            HTTPConnectionUtils.applyProperties(request, headersFactory.create());
            HTTPConnectionUtils.logRequestHeaders(request);
            request.connect();
            // The body must be written before the response is read, because reading the response
            // code ends the request output.
            HTTPConnectionUtils.writeBodyToRequest(request, body);
            HTTPStringResponse response = HTTPConnectionUtils.readResponse(request);
            HTTPConnectionUtils.logResponse(response);
            return response;
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            IOUtilities.disconnect(request);
        }
    }

}
