/*
 * Gson adapter that turns byte arrays into standard Base64 strings and back, and passes JSON null
 * through unchanged in both directions.
 */
package com.tordafen.odisia.enterprise.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Base64;

/**
 * Reads and writes byte arrays as standard Base64 strings; null stays null.
 */
public class ByteArrayToBase64TypeAdapter extends TypeAdapter<byte[]> {

    @Override
    public void write(JsonWriter out, byte[] value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(Base64.getEncoder().encodeToString(value));
        }
    }

    @Override
    public byte[] read(JsonReader in) throws IOException {
        // Checking for null first lets a JSON null be consumed and returned as null; nextString
        // would throw on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // The basic decoder rejects text outside the standard alphabet, such as a '-' in URL-safe
        // Base64, with IllegalArgumentException.
        return Base64.getDecoder().decode(in.nextString());
    }
}
