package com.brarofen.android.ui.base;

import android.app.Application;
import android.content.Context;

import com.brarofen.android.base.delegate.AppLifecycles;

import java.util.List;

/**
 * A module's start-up: the Application lists the modules in the manifest's meta-data
 * (value "ConfigModule"), runs them in ascending {@link #moduleInitPriority()} and hands the
 * lifecycle on to what they inject.
 */
public interface ConfigModule {
    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    int moduleInitPriority();
}
