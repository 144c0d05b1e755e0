package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client SDK (a push service, not served on Maven Central): it registers
 * nothing, so no registration id or message arrives.
 */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
