/*
 * Shows or hides system bars via AndroidX's insets controller; hidden bars reappear briefly on
 * swipe.
 */
package com.brarofen.aliplayer.demo.utils;

import android.app.Activity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Replacement for the app's Aliyun player module's window helper: shows or hides the system bars. */
public class WindowUtil {
    public static void showSystemBar(Activity activity) {
        controller(activity).show(WindowInsetsCompat.Type.systemBars());
    }

    public static void hideSystemBar(Activity activity) {
        WindowInsetsControllerCompat controller = controller(activity);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    private static WindowInsetsControllerCompat controller(Activity activity) {
        return WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
    }
}
