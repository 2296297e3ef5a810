/* Stand-in for the maker's network library: status and headers of an HTTP response, the header
 * names looked up without regard to case. */
package com.tordafen.commons.net;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {

	private final int code;
	private final String message;
	private final Map<String, List<String>> headerFields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public HttpResponse(int code, String message, Map<String, List<String>> headerFields) {
		this.code = code;
		this.message = message;
		headerFields.forEach((name, values) -> {
			if (name != null) {
				this.headerFields.put(name, values);
			}
		});
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}
}
