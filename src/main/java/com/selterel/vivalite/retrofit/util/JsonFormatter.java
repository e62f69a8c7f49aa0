package com.selterel.vivalite.retrofit.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Makes JSON in the HTTP log readable.
 */
public class JsonFormatter {

    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Replaces \\uXXXX escapes with the characters they stand for.
     */
    public static String decode(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        int i = 0;
        while (i < json.length()) {
            char c = json.charAt(i);
            if (c == '\\' && i + 5 < json.length() && json.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(json.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * Indents the JSON; text that is not valid JSON comes back unchanged.
     */
    public static String format(String json) {
        try {
            return PRETTY.toJson(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            return json;
        }
    }
}
