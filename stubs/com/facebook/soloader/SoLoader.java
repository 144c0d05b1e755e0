// Stand-in for Facebook's SoLoader (it maps the app's native library directories, which the JVM host lacks; React Native's native libraries are not here either).
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        if (!initialized) {
            initialized = true;
            Log.i("SoLoader", "no native libraries to map for " + context.getPackageName());
        }
    }
}
