package com.brarofen.android.uitl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON through one Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** a JSON object as a map of its members */
    public static Map<String, Object> json2Map(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** the JSON array as a list of T; null for null or empty text */
    public static <T> java.util.List<T> json2List(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        return GSON.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, clazz).getType());
    }
}
