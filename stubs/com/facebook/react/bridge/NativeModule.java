// Stand-in for React Native's NativeModule: a native object JS calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void invalidate();
}
