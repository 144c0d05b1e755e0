// Stand-in for React Native's Arguments factory: maps and arrays held in Java.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() { return new JavaOnlyMap(); }

    public static WritableArray createArray() { return new JavaOnlyArray(); }
}
