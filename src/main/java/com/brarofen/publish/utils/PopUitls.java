package com.brarofen.publish.utils;

import android.content.Context;

/**
 * Sizes pops lay themselves out by.
 */
public class PopUitls {
    /** the status bar's height in px, 0 when the system declares none */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
