package com.brarofen.commonnet.amp;

/**
 * Whether APM monitoring runs in this process.
 */
public class ApmConfig {
    public static boolean runApm = false;
}
