package com.bytedance.apm.insight;

import java.util.Map;

/** Stand-in for the APMInsight performance monitoring SDK (a remote service): it records nothing. */
public class ApmInsightAgent {
    public static void addPerfTag(String key, String value) {
    }

    public static void monitorEvent(String serviceName, Map<String, String> dimension, Map<String, Double> metric) {
    }
}
