// Stand-in for React Native's WritableNativeArray (native-backed there; held in Java here).
package com.facebook.react.bridge;

public class WritableNativeArray extends JavaOnlyArray {
}
