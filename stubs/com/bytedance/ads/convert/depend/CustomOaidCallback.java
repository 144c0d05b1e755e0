package com.bytedance.ads.convert.depend;

/** Part of the Douyin ad-conversion stand-in (see BDConvert). */
public interface CustomOaidCallback {
    String getOaid();
}
