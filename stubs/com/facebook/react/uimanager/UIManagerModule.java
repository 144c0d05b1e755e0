// Stand-in for React Native's UIManagerModule: finds the native view of a JS view tag.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final SparseArray<View> views = new SparseArray<>();

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "UIManager"; }

    /** registers a view under its tag (the view's id) */
    public void addView(View view) { views.put(view.getId(), view); }

    public View resolveView(int tag) {
        View view = views.get(tag);
        if (view == null) throw new IllegalViewOperationException("no view with tag " + tag);
        return view;
    }
}
