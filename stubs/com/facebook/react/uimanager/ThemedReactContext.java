// Stand-in for React Native's ThemedReactContext: the context views are made in. JS modules and the
// current activity are those of the React context it belongs to.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    public ReactApplicationContext getReactApplicationContext() { return reactApplicationContext; }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) { return reactApplicationContext.getJSModule(jsInterface); }

    @Nullable
    @Override
    public Activity getCurrentActivity() { return reactApplicationContext.getCurrentActivity(); }

    @Override
    public boolean hasActiveCatalystInstance() { return reactApplicationContext.hasActiveCatalystInstance(); }
}
