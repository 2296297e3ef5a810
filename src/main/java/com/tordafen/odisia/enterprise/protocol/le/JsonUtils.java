/*
 * Wraps one shared Gson instance that encodes byte arrays through ByteArrayToBase64TypeAdapter,
 * reads Date values through TimestampMsToDateDeserializer and leaves HTML characters unescaped.
 * The two fromJson overloads take either a Class or a generic Type and rethrow any parse failure
 * as an IOException.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordafen.odisia.enterprise.utils.json.ByteArrayToBase64TypeAdapter;
import com.tordafen.odisia.enterprise.utils.json.TimestampMsToDateDeserializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

final class JsonUtils {
	
	private JsonUtils() {
	}

	private static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
			.registerTypeAdapter(Date.class, new TimestampMsToDateDeserializer())
			.disableHtmlEscaping()
			.create();
	
	static <T> T fromJson(String json, Class<T> classOfT) throws IOException {
	    try {
	    	return GSON.fromJson(json, classOfT);
	    } catch (Exception e) {
	    	throw new IOException(e);
	    }
	}
	
	static <T> T fromJson(String json, Type typeOfT) throws IOException {
	    try {
	    	return GSON.fromJson(json, typeOfT);
	    } catch (Exception e) {
	    	throw new IOException(e);
	    }
	}


	static String toJson(Object src) {
		return GSON.toJson(src);
	}
}
