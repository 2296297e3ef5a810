/*
 * Immutable holder for one HTTP answer: the status code, the reason message, the header map and
 * the body already read as a String. The fields are final, but the header map is kept and returned
 * exactly as it was given.
 */
package com.tordafen.odisia.enterprise.utils.io;

import java.util.List;
import java.util.Map;

/**
 * Status, headers and body of an HTTP response, the body read as text.
 */
public class HTTPStringResponse {

    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final String body;

    public HTTPStringResponse(int code, String message, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * For an error answer with no content this is an empty string, not null, as BrokerRequestsTest
     * expects for a 503.
     */
    public String getBody() {
        return body;
    }
}
