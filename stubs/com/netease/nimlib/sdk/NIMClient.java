package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): its entry point; the services are {@link StandInNim}. */
public class NIMClient {
    private static StatusBarNotificationConfig notificationConfig;

    /** with login info the SDK logs in by itself */
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        if (options != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            StandInNim.INSTANCE.login(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(StandInNim.INSTANCE);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return notificationConfig;
    }
}
