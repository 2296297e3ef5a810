/*
 * Gson deserializer that turns a JSON number of milliseconds since the epoch into a Date.
 */
package com.tordafen.odisia.enterprise.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a date given as milliseconds since the epoch.
 */
public class TimestampMsToDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsLong also accepts a numeric string such as "1500"; a JSON object or array makes it
        // throw.
        return new Date(json.getAsLong());
    }
}
