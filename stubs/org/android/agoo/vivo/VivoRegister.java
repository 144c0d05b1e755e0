package org.android.agoo.vivo;

import android.content.Context;

/** Stand-in for the vivo push channel of the Umeng push SDK (a vendor service): nothing registers. */
public class VivoRegister {
    public static void register(Context context) {
    }
}
