package com.brarofen.android.uitl;

/**
 * Times and dates.
 */
public class TimeUtils {
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
