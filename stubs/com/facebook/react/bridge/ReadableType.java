// Stand-in for React Native's bridge value types (the JS engine is a host program not served here).
package com.facebook.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
