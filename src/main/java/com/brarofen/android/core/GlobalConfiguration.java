/*
 * Adds the base AppLifecyclesImpl to the application lifecycles handed to each module, adds no
 * activity callbacks, and reports 0 as its priority for whatever orders the modules.
 */
package com.brarofen.android.core;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;

import java.util.List;

/**
 * The base module: runs first, since every other module reads AppContext and MMKV.
 */
public class GlobalConfiguration implements ConfigModule {
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecyclesImpl());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public int moduleInitPriority() {
        return 0;
    }
}
