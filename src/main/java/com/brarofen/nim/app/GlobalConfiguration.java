/*
 * Hooks the IM module into app start-up by adding its own AppLifecyclesImpl to the application
 * lifecycle list; it adds no activity callbacks.
 */
package com.brarofen.nim.app;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;

import java.util.List;

/**
 * The IM module: needs only the base module.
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
        // This is the same priority 1 as the login module's configuration, so priority alone does
        // not order the two.
        return 1;
    }
}
