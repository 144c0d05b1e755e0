package com.brarofen.publish.utils.apm;

import android.app.Application;

import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.bytedance.apm.insight.ApmInsightAgent;

import java.util.HashMap;
import java.util.Map;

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

    /** reports an error of the React Native pages as a custom APM event, when APM runs */
    public void reportRnCustomErr(String name, String type, String msg, String str, String str1) {
        if (!runApm()) {
            return;
        }
        Map<String, String> dimension = new HashMap<>();
        dimension.put("name", name);
        dimension.put("type", type);
        dimension.put("msg", msg);
        dimension.put("str", str);
        dimension.put("str1", str1);
        ApmInsightAgent.monitorEvent("rn_custom_error", dimension, new HashMap<>());
    }
}
