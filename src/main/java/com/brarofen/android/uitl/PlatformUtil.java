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

    /** this app (164) draws the "txc" screens */
    public static boolean isUseTxcUI() {
        return "164".equals(getPlatform());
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

    public static String getAppName() {
        return AppContext.mAppContext.getApplicationInfo().loadLabel(AppContext.mAppContext.getPackageManager()).toString();
    }
}
