// Stand-in for the Unity engine's MultiWindowSupport.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

public class MultiWindowSupport {
    private static final String PREFS = "unity_multi_window";

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    /** whether the activity went into multi-window mode since it was last saved */
    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        boolean saved = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("mode", false);
        return !saved && isInMultiWindowMode(activity);
    }

    public static void saveMultiWindowMode(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("mode", isInMultiWindowMode(activity)).apply();
    }
}
