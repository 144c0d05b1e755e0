package com.brarofen.android.uitl;

import com.brarofen.android.core.AppContext;

/**
 * Which of the family's apps this is: the platform code the servers know it by (164) and its package.
 */
public class PlatformUtil {
    public static String getPlatform() {
        return "164";
    }

    public static String getPacketName() {
        return AppContext.mAppContext.getPackageName();
    }

    /** the TXC app's own UI (platform 164) */
    public static boolean isUseTxcUI() {
        return "164".equals(getPlatform());
    }

    /** the werewolf apps' UI (platforms 104, 144, 154, 174) */
    public static boolean isUseNewWolfUiUMenCode() {
        String platform = getPlatform();
        return "104".equals(platform) || "144".equals(platform) || "154".equals(platform) || "174".equals(platform);
    }
}
