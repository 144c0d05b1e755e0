package com.brarofen.kaihei.utils;

import android.app.Application;

import com.brarofen.android.uitl.AppUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics and push: pre-initialised at every start, initialised once the user consented.
 */
public class UmengHelper {
    private static final String APP_KEY = "UMENG_APPKEY";

    public static void preAndInitUmeng(Application application) {
        UMConfigure.preInit(application, APP_KEY, AppUtil.getUMChannelCode());
    }

    public static void preInitUmengPush(Application application) {
        UMConfigure.setLogEnabled(false);
    }

    public static void initUmeng(Application application) {
        UMConfigure.init(application, APP_KEY, AppUtil.getUMChannelCode(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
