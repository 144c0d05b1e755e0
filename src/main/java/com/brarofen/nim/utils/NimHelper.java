/*
 * Configures the IM SDK at app start. initNim builds the SDK options, can drop status bar
 * notifications, and can read a stored account and token to log back in. It then registers the
 * login sync observer and passes all of this to NIMClient.config. If the account or the token is
 * missing, the SDK starts with no login.
 */
package com.brarofen.nim.utils;

import android.app.Application;
import android.text.TextUtils;

import com.brarofen.nim.activity.NotificationTransitActivity;
import com.brarofen.nim.demo.NimSDKOptionConfig;
import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.mmkv.MmkvImUtils;
import com.brarofen.nim.mmkv.key.MmkvImKey;
import com.brarofen.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Sets the IM SDK up.
 */
public class NimHelper {
    /**
     * @param autoLogin logs the stored IM account back in
     * @param showStatusBarNotify shows message notifications (the main process)
     */
    public static void initNim(Application application, boolean autoLogin, boolean showStatusBarNotify) {
        // Set first, so DemoCache holds the application context during the rest of the
        // configuration.
        DemoCache.setContext(application);
        SDKOptions options = NimSDKOptionConfig.getSDKOptions(NotificationTransitActivity.class, application);
        // A null notification config turns off status bar notifications for callers that pass
        // false.
        if (!showStatusBarNotify) {
            options.statusBarNotificationConfig = null;
        }
        LoginInfo loginInfo = autoLogin ? storedLoginInfo() : null;
        // The cached account is set only when a stored login exists, so it matches the account
        // passed to NIMClient.config.
        if (loginInfo != null) {
            DemoCache.setAccount(loginInfo.getAccount());
        }
        // Registered before NIMClient.config, so the observer is in place when the SDK is
        // configured.
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus();
        NIMClient.config(application, loginInfo, options);
    }

    private static LoginInfo storedLoginInfo() {
        String account = MmkvImUtils.getInstance().readString(MmkvImKey.KEY_IM_ACCOUNT);
        String token = MmkvImUtils.getInstance().readString(MmkvImKey.KEY_IM_TOKEN);
        // A login needs both values; an empty or absent account or token means no auto login.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }
}
