package com.bytedance.hume.readapk;

import android.content.Context;

/** Stand-in for the Hume channel reader, which reads a channel block signed into a release APK: none here. */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
