package com.brarofen.android.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.brarofen.android.core.AppContext;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.AppInfoUtil;

/**
 * The app's channel, version, CPU and debug switches.
 */
public class AppUtil {
    private static final String KEY_CHANNEL = "UMENG_CHANNEL_CODE";

    /** the channel stored in the config store, else the manifest's UMENG_CHANNEL meta-data */
    public static String getUMChannelCode() {
        String channel = MmkvConfigUtils.getInstance().readString(KEY_CHANNEL);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            Context context = AppContext.mAppContext;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 1 while the app runs in the channel's store-review mode, else 0 */
    public static int getExamine() {
        return AppInfoUtil.isVivoOppoApprovedMode ? 1 : 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(AppContext.mAppContext);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** the device's preferred ABI, e.g. arm64-v8a or x86_64 */
    public static String getCpu() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** mutes (or unmutes) the media sound while the given screen is in silent mode */
    public static void changeSilentModel(boolean silent, Activity activity) {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, silent ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    /** the debug switch that routes requests through the mock proxy */
    public static boolean isNetMockSwitch() {
        return MmkvConfigUtils.getInstance().readBoolean("NetMockSwitch");
    }

    /** the debug switch that sends the room socket to the mock socket server */
    public static boolean isSocketMockSwitch() {
        return MmkvConfigUtils.getInstance().readBoolean("SocketMockSwitch");
    }

    /** the debug switch that lets H5 pages show their debug tools */
    public static boolean isWebViewDebugSwitch() {
        return MmkvConfigUtils.getInstance().readBoolean("WebViewDebugSwitch");
    }

    /** whether a crashed WebView renderer is handled by the app rather than the system */
    public static boolean isWebCrashHandle() {
        return MmkvConfigUtils.getInstance().readBoolean("web_crash_handle", true);
    }

    /** whether the view is on screen: attached, shown, and with some of it inside the window */
    public static boolean isWebViewVisible(android.view.View view) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        return view.getGlobalVisibleRect(new android.graphics.Rect());
    }
}
