/*
 * Reports on the running process, the device build and the screen, and sets window flags on an
 * activity for full-screen and navigation-bar display. inMainProcess builds on getProcessName,
 * which asks the framework directly on API 28 and later and otherwise scans the running processes
 * for this pid.
 */
package com.brarofen.android.uitl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The process and the system.
 */
public class SystemUtil {
    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from API 28, so older versions take the
        // ActivityManager scan below.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, so it is checked first; if no entry has this pid
        // the method falls through to null.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean inMainProcess(Context context) {
        // equals is called on the package name, so a null process name gives false rather than an
        // exception; any process not named exactly like the package is not the main one.
        return context.getPackageName().equals(getProcessName(context));
    }

    public static void hideStatusBar(android.app.Activity activity) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** whether the device shows a navigation bar */
    public static boolean hasNav(android.app.Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource, and the device then
        // counts as having no navigation bar.
        return id > 0 && activity.getResources().getBoolean(id);
    }

    public static void transNavigationBar(android.app.Activity activity) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /** the display's refresh rate in frames per second */
    public static float getRefreshRate(android.app.Activity activity) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        // A missing display or a rate of 0 or less falls back to 60 fps.
        return display == null || display.getRefreshRate() <= 0 ? 60f : display.getRefreshRate();
    }

    /** whether the app's screen is in landscape */
    public static boolean isHorizontalScreen() {
        return isHorizontalScreen(com.brarofen.android.core.AppContext.mAppContext);
    }

    public static boolean isHorizontalScreen(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** hides the navigation bar until the user swipes it in */
    @SuppressWarnings("deprecation")
    public static void hideVirtualButton(android.app.Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars only for a moment before they hide again;
        // these flags are deprecated on newer API levels, hence the suppression.
        activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
