package com.brarofen.rn.dokit;

import android.app.Application;
import android.util.Log;

/**
 * The DoKit debugging panel, started when a developer turned it on. The panel's library is not
 * part of this build, so starting it only logs.
 */
public class DoKitManger {
    public static void init(Application application) {
        Log.i("DoKitManger", "the DoKit panel is not part of this build");
    }
}
