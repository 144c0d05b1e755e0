package com.brarofen.android.uitl;

/**
 * Values shared for the whole process.
 */
public class CommonConfigUtils {
    /** the device id the anti-fraud SDK issued, "" until it did */
    public static String shuMeiDeviceId = "";
    /** the server's app parameters put this user in silent mode on the home page (is_silent 1) */
    public static boolean ifIsSilent = false;
}
