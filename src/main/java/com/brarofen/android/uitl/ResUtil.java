/*
 * Reads colours, drawables and dimensions through AppContext.mAppContext, so callers need no
 * Context of their own.
 */
package com.brarofen.android.uitl;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brarofen.android.core.AppContext;

/**
 * Resources of the application.
 */
public class ResUtil {
    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppContext.mAppContext, colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(AppContext.mAppContext, drawableId);
    }

    public static float getDimension(int dimenId) {
        // The dimension comes back in pixels for this display, as an unrounded float.
        return AppContext.mAppContext.getResources().getDimension(dimenId);
    }
}
