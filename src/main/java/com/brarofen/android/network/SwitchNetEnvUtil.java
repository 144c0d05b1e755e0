package com.brarofen.android.network;

import android.text.TextUtils;

import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;

/**
 * The environment chosen (stored in the config store); until one is chosen, the system property
 * "net.env" (TEST, PRE_RELEASE or PRODUCT) names it, else production.
 */
public class SwitchNetEnvUtil {
    private static final String KEY_NET_ENV = "CUR_NET_ENV";

    public static NetEnv getCurNetEnv() {
        String name = MmkvConfigUtils.getInstance().readString(KEY_NET_ENV);
        if (TextUtils.isEmpty(name)) {
            name = System.getProperty("net.env", NetEnv.PRODUCT.name());
        }
        try {
            return NetEnv.valueOf(name);
        } catch (IllegalArgumentException e) {
            return NetEnv.PRODUCT;
        }
    }

    /** the environment as a number the games take: 1 test, 0 production and pre-release */
    public static int getCurEnvironmentTestAndProductPreRelease() {
        return getCurNetEnv() == NetEnv.TEST ? 1 : 0;
    }

    public static void switchCurNetEnv(NetEnv netEnv) {
        MmkvConfigUtils.getInstance().writeString(KEY_NET_ENV, netEnv.name());
    }
}
