package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK (a remote service): nothing is collected or sent. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
