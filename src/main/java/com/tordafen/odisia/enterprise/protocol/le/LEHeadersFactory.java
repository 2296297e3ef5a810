package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.odisia.enterprise.utils.io.HeadersFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every Request Manager and Evidence Manager call: a JSON body, and JSON accepted in return.
 */
enum LEHeadersFactory implements HeadersFactory {
	INSTANCE;

	@Override
	public Map<String, String> create() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json; charset=UTF-8");
		headers.put("Accept", "application/json");
		return headers;
	}
}
