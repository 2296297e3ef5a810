/*
 * Shared Gson instance for the broker package that writes byte arrays through
 * ByteArrayToBase64TypeAdapter and leaves HTML characters unescaped.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordafen.odisia.enterprise.utils.json.ByteArrayToBase64TypeAdapter;

import java.io.IOException;

final class JsonUtils
{
	private JsonUtils()
	{
	}
	
	private static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
			.disableHtmlEscaping()
			.create();

	/**
	 * Any Gson failure is rethrown as an IOException, so callers handle bad JSON like an I/O
	 * error.
	 */
	static <T> T fromJson(String json, Class<T> classOfT) throws IOException
	{
		try
		{
			return GSON.fromJson(json, classOfT);
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}

	static String toJson(Object src)
	{
		return GSON.toJson(src);
	}
}
