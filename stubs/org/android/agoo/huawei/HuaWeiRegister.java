package org.android.agoo.huawei;

import android.content.Context;

/** Stand-in for the Huawei push channel of the Umeng push SDK (a vendor service): nothing registers. */
public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
