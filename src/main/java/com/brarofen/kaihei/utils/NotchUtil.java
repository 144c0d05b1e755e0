package com.brarofen.kaihei.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Screens with a notch: the page may draw into the cut-out area.
 */
public class NotchUtil {
    public static void setNoTch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }
}
