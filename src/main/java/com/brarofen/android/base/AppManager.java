/*
 * Keeps one process-wide list of live activities, oldest first, plus the activity last resumed.
 * Adding, removing, lookups and the finish methods hold the instance lock. currentActivity is read
 * and written without that lock by its getter and setter. The finish methods walk a copy of the
 * list, so removeActivity can change the list while they run.
 */
package com.brarofen.android.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activities alive in this process, oldest first; fed by the activity lifecycle callbacks.
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so getAppManager never returns null.
     */
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // An activity added twice is kept once, so the list order stays the order of first adding.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
        // Only clears the current activity when it is the one removed; removing another activity
        // leaves it set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** the activity last resumed, or null once it is paused */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public String getCurrentActivityName() {
        // Falls back to the newest activity when none is resumed; with no activities at all the
        // name is "".
        Activity activity = currentActivity != null ? currentActivity : getTopActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /** the activity started last */
    public synchronized Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    public synchronized List<Activity> getActivityList() {
        // A copy: callers can change it without touching the list kept here.
        return new ArrayList<>(activityList);
    }

    public synchronized Activity findActivity(Class<?> activityClass) {
        for (Activity activity : activityList) {
            // Compares classes exactly, so a subclass does not match; the oldest matching activity
            // is returned.
            if (activity.getClass().equals(activityClass)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized boolean activityClassIsLive(Class<?> activityClass) {
        return findActivity(activityClass) != null;
    }

    public synchronized void killActivity(Class<?> activityClass) {
        // Finishes every live instance of the class, not just the first.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass().equals(activityClass)) {
                activity.finish();
            }
        }
    }

    public synchronized void killAll() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }

    /** finishes every activity but those of the given classes */
    public synchronized void killAll(Class<?>... excludeActivityClasses) {
        // Matching is by exact class, as in findActivity.
        List<Class<?>> keep = Arrays.asList(excludeActivityClasses);
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /** closes every screen and ends the app's process */
    public void appExit() {
        killAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public synchronized void release() {
        // Forgets the activities without finishing them.
        activityList.clear();
        currentActivity = null;
    }
}
