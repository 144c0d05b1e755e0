package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

/** Stand-in for the Douyin ad-conversion SDK (an ad service): nothing is reported. */
public class BDConvert {
    public static void init(Context context, BDConvertConfig config) {
    }
}
