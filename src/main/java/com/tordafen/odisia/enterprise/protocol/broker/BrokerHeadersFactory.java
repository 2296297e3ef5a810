package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.odisia.enterprise.utils.io.HeadersFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every Broker call: a JSON body, and JSON accepted in return.
 */
enum BrokerHeadersFactory implements HeadersFactory {
	INSTANCE;

	@Override
	public Map<String, String> create() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json; charset=UTF-8");
		headers.put("Accept", "application/json");
		return headers;
	}
}
