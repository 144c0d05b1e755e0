package com.brarofen.android.uitl;

import android.text.TextUtils;

import com.brarofen.android.core.AppContext;
import com.brarofen.publish.utils.PublicUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;

import java.util.UUID;

/**
 * Device values that go with reports; each read once, off the main thread, then cached.
 */
public class ReportUtils {
    public interface UMLinkCallBack {
        void onResult(String uMLinkStr);
    }

    private static final String KEY_INSTALL_UUID = "install_uuid";
    private static volatile String mac;

    /** reads the MAC address off the main thread, then runs the callback on the main thread */
    public static void prepareMac(Runnable callback) {
        if (mac != null) {
            ThreadUtils.runOnUiThread(callback);
            return;
        }
        ThreadUtils.runOnSubThread(() -> {
            mac = DeviceUtils.getNewMac();
            ThreadUtils.runOnUiThread(callback);
        });
    }

    /**
     * runs the callback once the OAID is known, or after the delay, at the latest after the
     * timeout
     */
    public static void prepareOaid(Runnable callback, int delayMillis, int timeoutMillis) {
        int wait = TextUtils.isEmpty(DeviceUtils.getUmengOaid(AppContext.mAppContext)) ? Math.min(delayMillis, timeoutMillis) : 0;
        ThreadUtils.runOnUiThread(callback, wait);
    }

    /** the IMEI of SIM slot i: apps can't read it since Android 10 */
    public static String getIMEI(int i) {
        return "";
    }

    public static String getAndroidID() {
        return DeviceUtils.getANDROIDID(AppContext.mAppContext);
    }

    public static String getMax() {
        return mac == null ? DeviceUtils.getNewMac() : mac;
    }

    /** the device id the server issued and stored */
    public static String getUDID() {
        return MmkvDataUtils.getInstance().readString(MmkvDataKey.DATAKEY_UDID);
    }

    /** an id made once for this install */
    public static String getUUID() {
        String uuid = MmkvDataUtils.getInstance().readString(KEY_INSTALL_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            MmkvDataUtils.getInstance().writeString(KEY_INSTALL_UUID, uuid);
        }
        return uuid;
    }

    /** reports go out only once the user accepted the agreement */
    public static boolean isAppCanReport() {
        return PublicUtils.ifAgreeXieYiSP();
    }

    public static String getUMChannelCode() {
        return AppUtil.getUMChannelCode();
    }

    /**
     * the invite link the app was installed from (the analytics SDK's deep link), stored when it
     * arrived; "" when there is none
     */
    public static void getUMLinkStr(android.content.Context context, UMLinkCallBack callBack) {
        callBack.onResult(MmkvDataUtils.getInstance().readString("UMLinkStr"));
    }
}
