// Stand-in for React Native's DynamicFromObject.
package com.facebook.react.bridge;

public class DynamicFromObject implements Dynamic {
    private final Object value;

    /**
     * Wraps the value first, unlike React Native, which keeps it unchanged.
     */
    public DynamicFromObject(Object value) { this.value = JavaOnlyArray.wrap(value); }

    @Override public boolean isNull() { return value == null; }
    @Override public ReadableType getType() { return JavaOnlyArray.typeOf(value); }
    @Override public boolean asBoolean() { return (Boolean) value; }
    @Override public double asDouble() { return ((Number) value).doubleValue(); }
    @Override public int asInt() { return ((Number) value).intValue(); }
    @Override public String asString() { return (String) value; }
    @Override public ReadableMap asMap() { return (ReadableMap) value; }
    @Override public ReadableArray asArray() { return (ReadableArray) value; }
}
