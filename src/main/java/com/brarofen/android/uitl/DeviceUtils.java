package com.brarofen.android.uitl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers, each "" where the device gives none.
 */
public class DeviceUtils {
    /** the OAID the analytics SDK obtained and stored */
    public static String getUmengOaid(Context context) {
        return MmkvConfigUtils.getInstance().readString("UMENG_OAID");
    }

    @SuppressLint("HardwareIds")
    public static String getANDROIDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** the device's id for the server: the OAID when there is one, else the MAC address */
    public static String getMac(String oaid) {
        return oaid == null || oaid.isEmpty() ? getNewMac() : oaid;
    }

    /** the MAC address of wlan0 */
    public static String getNewMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X:", b));
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** reads the IMEI once consent is given; apps can't read it since Android 10, so it stays "" */
    public static void initIMEI(Application application) {
        MmkvConfigUtils.getInstance().writeString("IMEI", "");
    }

    /** HarmonyOS NEXT running Android apps reports the "harmony" OS brand */
    public static boolean isHarmonyOsNextAndroidCompatible() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /** two processors or fewer, or less than 3 GB of memory */
    public static boolean isLowEndDevice() {
        android.app.ActivityManager am = (android.app.ActivityManager) com.brarofen.android.core.AppContext.mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return Runtime.getRuntime().availableProcessors() <= 2 || (info.totalMem > 0 && info.totalMem < 3L * 1024 * 1024 * 1024);
    }
}
