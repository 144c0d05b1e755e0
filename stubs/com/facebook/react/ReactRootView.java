// Stand-in for React Native's ReactRootView: the view a JS app renders into. With no JS engine here it
// shows the name of the module it would run and where its bundle would come from.
package com.facebook.react;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setText(moduleName + "\n" + reactInstanceManager.getJSBundleUrl());
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) reactInstanceManager.detachRootView(this);
        removeAllViews();
        reactInstanceManager = null;
    }

    @Nullable
    public ReactInstanceManager getReactInstanceManager() { return reactInstanceManager; }

    public String getJSModuleName() { return jsModuleName; }

    @Nullable
    public Bundle getAppProperties() { return appProperties; }
}
