/*
 * Collects lifecycle hooks once, in attachBaseContext, from modules created by reflection, then
 * forwards each later Application callback to them. attachBaseContext must run first because it
 * fills both lists. onCreate registers every collected activity callback before calling each app
 * lifecycle's onCreate, and onTerminate forwards the same way, all in module priority order. The
 * static instance is set only through setApplication, which nothing here calls.
 */
package com.brarofen.kaihei;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.work.Configuration;

import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The Application: finds the modules listed in the manifest's meta-data (value "ConfigModule"),
 * orders them by moduleInitPriority(), and hands each lifecycle step on to what they inject.
 */
public class YueWanApp extends Application implements Configuration.Provider {
    /**
     * Stays null until some caller passes an application to setApplication.
     */
    private static Application instance;
    /**
     * Plain lists, so an entry added twice is called twice.
     */
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private final List<ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();

    public static void setApplication(Application application) {
        instance = application;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Modules come back lowest priority first, so a priority-1 module injects, and is later
        // called, before a priority-2 one.
        for (ConfigModule module : parseModules(base)) {
            module.injectAppLifecycle(base, appLifecycles);
            module.injectActivityLifecycle(base, activityLifecycles);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onTerminate(this);
        }
    }

    /**
     * WorkManager starts on its first use (the app declares no start-up provider); its work runs in
     * the main process, not in the game process.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    private static List<ConfigModule> parseModules(Context context) {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if ("ConfigModule".equals(info.metaData.get(key))) {
                        // The meta-data key is the fully qualified class name; the class needs a
                        // no-argument constructor and must implement ConfigModule, or the cast
                        // fails.
                        modules.add((ConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, a missing class included, stops the app's start rather than
            // skipping that one module.
            throw new IllegalStateException("Unable to read the ConfigModules", e);
        }
        // List.sort is stable, so modules with equal priority keep the order of the meta-data key
        // set, which the platform leaves unspecified.
        modules.sort(Comparator.comparingInt(ConfigModule::moduleInitPriority));
        return modules;
    }
}
