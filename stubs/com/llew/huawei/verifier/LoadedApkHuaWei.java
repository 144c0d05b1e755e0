package com.llew.huawei.verifier;

import android.app.Application;

/** Stand-in for a work-around of a Huawei ROM's receiver limit: there is no such ROM here. */
public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
