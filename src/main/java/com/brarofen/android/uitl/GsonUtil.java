package com.brarofen.android.uitl;

import com.google.gson.Gson;

import java.lang.reflect.Type;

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

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** the JSON array as a list of T; null for null or empty text */
    public static <T> java.util.List<T> json2List(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        return GSON.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, clazz).getType());
    }
}
