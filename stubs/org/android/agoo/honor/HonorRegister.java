package org.android.agoo.honor;

import android.content.Context;

/** Stand-in for the Honor push channel of the Umeng push SDK (a vendor service): nothing registers. */
public class HonorRegister {
    public static void register(Context context) {
    }
}
