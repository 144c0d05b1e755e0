package com.brarofen.publish.utils.apm;

import android.app.Application;

import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;

/**
 * Performance and crash monitoring (APMInsight), on when the server switched it on for this
 * device (config flag "RunApm").
 */
public class HSApmHelper {
    private static final HSApmHelper INSTANCE = new HSApmHelper();

    public static HSApmHelper getInstance() {
        return INSTANCE;
    }

    public boolean runApm() {
        return MmkvConfigUtils.getInstance().readBoolean("RunApm");
    }

    public void initCrash(Application application) {
    }

    public void initApmInsight(Application application) {
    }

    public void startMonitor() {
    }
}
