package com.tordafen.odisia.enterprise.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * The JsonUtils.
 */
public final class JsonUtils {
    private JsonUtils() {
        
    }
    /**
     * Both instances write byte arrays as Base64 strings and keep characters such as < and =
     * unescaped; only this one also applies the Date adapter.
     */
    private static final Gson REQUEST_MANAGER_GSON = new GsonBuilder().registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
            .registerTypeAdapter(Date.class, new TimestampMsToDateDeserializer()).disableHtmlEscaping().create();
    
    private static final Gson BROKER_GSON = new GsonBuilder().registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter()).disableHtmlEscaping()
            .create();

	
	/**
	 * From signature request manager json.
	 *
	 * @param <T> the generic type
	 * @param json the json
	 * @param classOfT the class of T
	 * @return the t
	 * @throws IOException 
	 */
	public static <T> T fromRequestManagerJson(String json, Class<T> classOfT) throws IOException {
	    // Any parse failure, including Gson's unchecked exceptions, is wrapped in an IOException.
	    // A null json string gives null.
	    try {
            return REQUEST_MANAGER_GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            throw new IOException(e);
        }
	}
	
	/**
	 * From signature request manager json.
	 *
	 * @param <T> the generic type
	 * @param json the json
	 * @param typeOfT the type of T
	 * @return the t
	 * @throws IOException 
	 */
	public static <T> T fromRequestManagerJson(String json, Type typeOfT) throws IOException { 
	    try {
            return REQUEST_MANAGER_GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            throw new IOException(e);
        }
	}
	
	/**
	 * To signature request manager json.
	 *
	 * @param src the src
	 * @return the string
	 */
	public static String toRequestManagerJson(Object src) {
	    // Unlike the readers, serialization errors are not wrapped and reach the caller unchanged.
	    return REQUEST_MANAGER_GSON.toJson(src);
	}

    /**
     * From broker json.
     *
     * @param <T> the generic type
     * @param json the json
     * @param classOfT the class of T
     * @return the t
     * @throws IOException
     */
    public static <T> T fromBrokerJson(String json, Class<T> classOfT) throws IOException {
        try {
            // Uses the instance without the Date adapter, so dates follow Gson's default handling.
            return BROKER_GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

	public static String toBrokerJson(Object src) {
	    return BROKER_GSON.toJson(src);
	}
}
