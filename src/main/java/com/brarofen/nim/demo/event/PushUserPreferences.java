package com.brarofen.nim.demo.event;

import android.text.TextUtils;

import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.mmkv.MmkvImUtils;
import com.brarofen.nim.mmkv.key.MmkvImKey;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's message notification settings, kept in the IM store.
 */
public class PushUserPreferences {
    /** the stored settings, else the defaults of the SDK set-up (null before it) */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = MmkvImUtils.getInstance().readString(MmkvImKey.KEY_IM_NOTIFICATION_CONFIG);
        if (!TextUtils.isEmpty(json)) {
            StatusBarNotificationConfig config = GsonUtil.fromJson(json, StatusBarNotificationConfig.class);
            if (config != null) {
                return config;
            }
        }
        return DemoCache.getNotificationConfig();
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        MmkvImUtils.getInstance().writeString(MmkvImKey.KEY_IM_NOTIFICATION_CONFIG, GsonUtil.toJson(config));
    }
}
