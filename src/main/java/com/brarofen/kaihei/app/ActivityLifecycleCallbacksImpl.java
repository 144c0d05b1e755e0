/*
 * Only the resume and pause callbacks act; every other callback is empty.
 */
package com.brarofen.kaihei.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarofen.android.base.AppManager;

/**
 * Keeps AppManager's current activity: the one resumed last, until it is paused.
 */
public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppManager.getAppManager().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if the paused activity is still current: if B resumes before A pauses, as
        // can happen with two windows on screen, A's pause leaves B in place.
        if (AppManager.getAppManager().getCurrentActivity() == activity) {
            AppManager.getAppManager().setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
