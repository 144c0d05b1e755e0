package com.tencent.vasdolly.helper;

import android.content.Context;

/** Stand-in for the VasDolly channel reader, which reads a channel block signed into a release APK: none here. */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
