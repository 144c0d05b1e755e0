package android.support.v4.content;

import android.content.Context;

/**
 * Replacement for the support library's ContextCompat (pre-AndroidX; SmartRefreshLayout's served
 * MaterialHeader still calls it): AndroidX's ContextCompat.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
