package com.brarofen.android.uitl;

import androidx.core.content.ContextCompat;

import com.brarofen.android.core.AppContext;

/**
 * Resources of the application.
 */
public class ResUtil {
    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppContext.mAppContext, colorId);
    }
}
