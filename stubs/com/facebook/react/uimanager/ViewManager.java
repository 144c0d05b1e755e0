// Stand-in for React Native's ViewManager: makes the native views JS components render to.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** creates a view the way the UI manager does */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }

    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() { return null; }
}
