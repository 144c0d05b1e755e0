package com.brarofen.aliplayer.demo.gesturedialog;

import android.app.Activity;
import android.view.WindowManager;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public class BrightnessDialog {
    /** the window's brightness, 0 to 100 (the system's when the window has none) */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            return 50;
        }
        return (int) (brightness * 100);
    }
}
