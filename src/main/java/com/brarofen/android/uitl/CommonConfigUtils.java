package com.brarofen.android.uitl;

/**
 * Values shared for the whole process.
 */
public class CommonConfigUtils {
    /** the device id the anti-fraud SDK issued, "" until it did */
    public static String shuMeiDeviceId = "";
}
