// Stand-in for React Native's JavaOnlyArray: a JS array held in plain Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    /**
     * Each item goes through wrap, so 3 is stored as 3.0 and a Java map or list becomes a bridge
     * map or array, where React Native stores the items as given.
     */
    public static JavaOnlyArray of(Object... items) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object item : items) array.values.add(wrap(item));
        return array;
    }

    /** a Java value as the bridge holds it: numbers as double, maps and lists as Readable* */
    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) {
            JavaOnlyMap map = new JavaOnlyMap();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object v = wrap(e.getValue());
                if (v == null) map.putNull(e.getKey());
                else if (v instanceof Double) map.putDouble(e.getKey(), (Double) v);
                else if (v instanceof Boolean) map.putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof String) map.putString(e.getKey(), (String) v);
                else if (v instanceof ReadableMap) map.putMap(e.getKey(), (ReadableMap) v);
                else map.putArray(e.getKey(), (ReadableArray) v);
            }
            return map;
        }
        if (value instanceof List) return of(((List<?>) value).toArray());
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("not a JS value: " + value.getClass());
    }

    @Override public int size() { return values.size(); }
    @Override public boolean isNull(int index) { return values.get(index) == null; }
    @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
    @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
    @Override public String getString(int index) { return (String) values.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
    @Override public Dynamic getDynamic(int index) { return new DynamicFromObject(values.get(index)); }
    @Override public ReadableType getType(int index) { return typeOf(values.get(index)); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object v : values) out.add(unwrap(v));
        return out;
    }

    @Override public void pushNull() { values.add(null); }
    @Override public void pushBoolean(boolean value) { values.add(value); }
    @Override public void pushDouble(double value) { values.add(value); }
    @Override public void pushInt(int value) { values.add((double) value); }
    @Override public void pushString(String value) { values.add(value); }
    @Override public void pushArray(ReadableArray array) { values.add(array); }
    @Override public void pushMap(ReadableMap map) { values.add(map); }

    @Override public String toString() { return values.toString(); }
}
