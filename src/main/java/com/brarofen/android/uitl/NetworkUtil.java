/*
 * Every query reads the capabilities of the active network afresh from ConnectivityManager, so
 * each answer reflects only the moment of the call.
 */
package com.brarofen.android.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The state of the network.
 */
public class NetworkUtil {
    public static boolean isAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // This means the network claims internet access, not that the access has been validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means no connection; both public checks then return false.
        if (cm == null || cm.getActiveNetwork() == null) return null;
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    /** "WIFI", "MOBILE" or "NONE" */
    public static String getNetWorkTypeName(Context context) {
        if (!isAvailable(context)) {
            return "NONE";
        }
        // Any available network whose transport is not Wi-Fi, Ethernet for example, is reported as
        // "MOBILE".
        return isWifiConnected(context) ? "WIFI" : "MOBILE";
    }
}
