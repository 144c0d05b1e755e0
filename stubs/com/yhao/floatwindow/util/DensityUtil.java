package com.yhao.floatwindow.util;

import android.content.Context;

/** Replacement for FloatWindow's size helper (not on Maven Central). */
public class DensityUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
