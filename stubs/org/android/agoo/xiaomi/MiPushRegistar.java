package org.android.agoo.xiaomi;

import android.content.Context;

/** Stand-in for the Xiaomi push channel of the Umeng push SDK (a vendor service): nothing registers. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean debug) {
    }
}
