// Stand-in for React Native's ReactContextBaseJavaModule: the base of native modules JS calls.
package com.facebook.react.bridge;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() { return reactApplicationContext; }

    @Nullable
    protected final Activity getCurrentActivity() { return reactApplicationContext.getCurrentActivity(); }

    /** constants JS reads from the module at start */
    @Nullable
    public Map<String, Object> getConstants() { return null; }

    @Override
    public void invalidate() {
    }
}
