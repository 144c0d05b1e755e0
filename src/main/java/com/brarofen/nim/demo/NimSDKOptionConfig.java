/*
 * Builds SDK options around a fresh notification config whose entrance is the given activity. It
 * also stores that config in DemoCache, where PushUserPreferences falls back to it when no
 * settings are stored.
 */
package com.brarofen.nim.demo;

import android.app.Activity;
import android.content.Context;

import com.brarofen.nim.demo.config.DemoCache;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM SDK's settings: notifications open the given screen.
 */
public class NimSDKOptionConfig {
    public static SDKOptions getSDKOptions(Class<? extends Activity> entrance, Context context) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = entrance;
        // DemoCache and the returned options share this one object, so a change made through
        // either shows in both.
        DemoCache.setNotificationConfig(config);
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = config;
        return options;
    }
}
