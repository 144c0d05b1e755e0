package com.kwai.monitor.payload;

import android.content.Context;

/** Stand-in for the Kuaishou channel reader, which reads a channel block signed into a release APK: none here. */
public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
