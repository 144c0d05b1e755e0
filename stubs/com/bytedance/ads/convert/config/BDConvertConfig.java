/*
 * Plain getters and setters for the log and OAID switches and the two ID callbacks, with no
 * defaults or checks.
 */
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

/** Part of the Douyin ad-conversion stand-in (see BDConvert): the settings the app makes. */
public class BDConvertConfig {
    private boolean enableLog;
    private boolean enableOAID;
    private CustomOaidCallback customOaidCallback;
    private CustomAndroidIDCallback customAndroidIDCallback;

    public boolean getEnableLog() { return enableLog; }
    public void setEnableLog(boolean enableLog) { this.enableLog = enableLog; }
    public boolean getEnableOAID() { return enableOAID; }
    public void setEnableOAID(boolean enableOAID) { this.enableOAID = enableOAID; }
    public CustomOaidCallback getCustomOaidCallback() { return customOaidCallback; }
    public void setCustomOaidCallback(CustomOaidCallback callback) { this.customOaidCallback = callback; }
    public CustomAndroidIDCallback getCustomAndroidIDCallback() { return customAndroidIDCallback; }
    public void setCustomAndroidIDCallback(CustomAndroidIDCallback callback) { this.customAndroidIDCallback = callback; }
}
