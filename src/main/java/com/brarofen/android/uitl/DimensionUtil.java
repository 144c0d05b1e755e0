/*
 * Every value comes from the application context's display metrics, not from any activity's own
 * configuration.
 */
package com.brarofen.android.uitl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brarofen.android.core.AppContext;

/**
 * dp/px conversions and screen sizes.
 */
public class DimensionUtil {
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 2.75 gives 8.25, plus 0.5 is 8.75, cast to 8.
        return (int) (dp * AppContext.mAppContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * AppContext.mAppContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int screenWidth() {
        return AppContext.mAppContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Unlike getRealScreenHeight, this can leave out the height the system bars take.
     */
    public static int screenHeight() {
        return AppContext.mAppContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** the whole display's height, system bars included */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.mAppContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the full display, system decorations included.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
