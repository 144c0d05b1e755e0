package com.brarofen.android.uitl;

import com.brarofen.android.core.AppContext;

/**
 * Which of the family's apps this is: the platform code the servers know it by (164) and its package.
 */
public class PlatformUtil {
    public static String getPlatform() {
        return "164";
    }

    /** whether recharges go through the werewolf app's recharge type (2003); this app uses 2001 */
    public static boolean userWolfRechargeMode() {
        return false;
    }

    /** whether this build is one of the family's new-wolf UI apps; this app is not */
    public static boolean isUseNewWolfUiUMenCode() {
        return false;
    }

    /** whether the app shows the TXC style of the shared screens (this app does) */
    public static boolean isUseTxcUI() {
        return "164".equals(getPlatform());
    }

    /** the app's name as the launcher shows it */
    public static String getAppName() {
        return AppContext.mAppContext.getApplicationInfo().loadLabel(AppContext.mAppContext.getPackageManager()).toString();
    }

    /** the link that brings the user back into the app (the app links' host) */
    public static String getAppSplashScheme() {
        return "https://y.appsite.example/splash";
    }

    public static String getPacketName() {
        return AppContext.mAppContext.getPackageName();
    }

    /** the app's launcher icon */
    public static int getAppIcon() {
        int icon = AppContext.mAppContext.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    /** the big icon of the in-room notification */
    public static int getAppIconRoomBig() {
        return getAppIcon();
    }
}
