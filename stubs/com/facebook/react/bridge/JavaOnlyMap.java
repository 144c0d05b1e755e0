// Stand-in for React Native's JavaOnlyMap: a JS object held in plain Java (numbers as double, as JS has them).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** a map of the given key/value pairs; numbers are kept as JS numbers */
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // Values go through JavaOnlyArray.wrap, so 3 is held as 3.0 and a Java map or list
            // becomes a bridge map or array, where React Native keeps values as given.
            map.values.put((String) keysAndValues[i], JavaOnlyArray.wrap(keysAndValues[i + 1]));
        }
        return map;
    }

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public boolean isNull(String name) { return values.get(name) == null; }
    @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
    @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
    @Override public Dynamic getDynamic(String name) { return new DynamicFromObject(values.get(name)); }
    @Override public ReadableType getType(String name) { return JavaOnlyArray.typeOf(values.get(name)); }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }
            @Override public String nextKey() { return keys.next(); }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) out.put(e.getKey(), JavaOnlyArray.unwrap(e.getValue()));
        return out;
    }

    @Override public void putNull(String key) { values.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putInt(String key, int value) { values.put(key, (double) value); }
    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }

    @Override public String toString() { return values.toString(); }
}
