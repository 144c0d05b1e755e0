/*
 * Plugs AppLifecyclesImpl and ActivityLifecycleCallbacksImpl into the framework's app and activity
 * lifecycle lists, and reports a fixed module init priority.
 */
package com.brarofen.kaihei.app;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;

import java.util.List;

/**
 * <p>
 * 全局配置类的实现类
 */
public class GlobalConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Each call appends a new instance, so two calls register two.
        lifecycles.add(new AppLifecyclesImpl());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }

    @Override
    public int moduleInitPriority() {
        return 2;
    }
}
