package com.telritix.quabevo.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON serialization/deserialization utilities using Gson.
 */
public class JsonUtils {

    /**
     * Create a JSON string from an object.
     *
     * @return JSON string, or null if serialization fails
     */
    public static String toJson(Object src) {
        // Returns null directly. Gson would otherwise produce the text "null".
        if (src == null) return null;
        Gson gson = new Gson();
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as {@link #toJson(Object)}. */
    public static String toJsonString(Object src) {
        return toJson(src);
    }

    /**
     * Parse a JSON array into a list of the given element type; null if parsing fails.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        return fromJson(json, TypeToken.getParameterized(List.class, clazz));
    }

    /**
     * Parse a JSON string into an object of the given type.
     *
     * @return the parsed object, or null if parsing fails
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parse a JSON string into an object using a generic type token.
     * Useful for parsing into generic types like List<T> or Map<String, T>.
     *
     * Usage:
     *   JsonUtils.fromJson(json, new TypeToken<Map<String, String>>(){})
     *
     * @return the parsed object, or null if parsing fails
     */
    public static <T> T fromJson(String json, TypeToken typeToken) {
        // The raw TypeToken leaves the cast to T unchecked, so a mismatched T surfaces as a
        // ClassCastException where the caller assigns the result.
        if (TextUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
