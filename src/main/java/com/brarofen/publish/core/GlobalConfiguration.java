/*
 * Plugs this module into the base framework: it reports init priority 1 and appends one app
 * lifecycle delegate and one activity lifecycle callback to the lists the framework passes in.
 */
package com.brarofen.publish.core;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;

import java.util.List;

/**
 * @ClassName: GlobalConfiguration
 */
public class GlobalConfiguration implements ConfigModule {
    @Override
    public int moduleInitPriority() {
        return 1;
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycle) {
        // Appends to the list, leaving any delegates added by other modules in place.
        lifecycle.add(new AppLifecyclesImpl());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycle) {
        lifecycle.add(new ActivityLifecycleCallbacksImpl());
    }
}
