package org.android.agoo.oppo;

import android.content.Context;

/** Stand-in for the OPPO push channel of the Umeng push SDK (a vendor service): nothing registers. */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
