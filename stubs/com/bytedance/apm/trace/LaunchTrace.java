package com.bytedance.apm.trace;

/** Stand-in for the APMInsight launch tracer (a remote monitoring service): spans are not reported. */
public class LaunchTrace {
    public static void startSpan(String spanName) {
    }

    public static void endSpan(String spanName) {
    }
}
