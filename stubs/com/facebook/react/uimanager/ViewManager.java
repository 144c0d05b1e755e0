// Stand-in for React Native's ViewManager: makes the native views JS components render to.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** creates a view the way the UI manager does */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * sets the props JS renders the view with, the way the UI manager does: each through its
     * {@link ReactProp} setter (a null value gives the setter's default), then ends the update
     */
    public void updateProperties(T view, ReadableMap props) throws Exception {
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            for (Method setter : getClass().getMethods()) {
                ReactProp prop = setter.getAnnotation(ReactProp.class);
                if (prop == null || !prop.name().equals(key)) continue;
                Class<?> type = setter.getParameterTypes()[1];
                boolean isNull = props.isNull(key);
                Object value;
                if (type == boolean.class) value = isNull ? prop.defaultBoolean() : props.getBoolean(key);
                else if (type == double.class) value = isNull ? prop.defaultDouble() : props.getDouble(key);
                else if (type == int.class) value = isNull ? prop.defaultInt() : props.getInt(key);
                else if (isNull) value = null;
                else if (type == String.class) value = props.getString(key);
                else if (type == ReadableMap.class) value = props.getMap(key);
                else if (type == com.facebook.react.bridge.ReadableArray.class) value = props.getArray(key);
                else value = props.getDynamic(key);
                setter.invoke(this, view, value);
            }
        }
        onAfterUpdateTransaction(view);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }

    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() { return null; }
}
