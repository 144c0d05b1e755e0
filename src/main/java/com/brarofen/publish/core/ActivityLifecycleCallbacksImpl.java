/*
 * Registered as application lifecycle callbacks, it mirrors activity creation and destruction into
 * AppManager's shared list. Only create and destroy do anything; the other five callbacks are
 * empty.
 */
package com.brarofen.publish.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarofen.android.base.AppManager;

/**
 * Keeps AppManager's list of the activities alive.
 */
public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs for every activity the process creates, including those recreated after a
        // configuration change.
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Without this removal the list would keep finished activities and hold references to
        // them.
        AppManager.getAppManager().removeActivity(activity);
    }
}
