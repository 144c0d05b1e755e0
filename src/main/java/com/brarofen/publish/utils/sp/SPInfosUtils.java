/*
 * One shared instance serves the "infos" file. Each read or write gets the file through sp() from
 * the application context instead of keeping a handle.
 */
package com.brarofen.publish.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.android.core.AppContext;

/**
 * The SharedPreferences file "infos" of older versions, read once to move its values to MMKV.
 */
public class SPInfosUtils {
    private static final SPInfosUtils INSTANCE = new SPInfosUtils();

    public static SPInfosUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContext.mAppContext.getSharedPreferences("infos", Context.MODE_PRIVATE);
    }

    /**
     * Absent keys come back as false, the same as a stored false.
     */
    public boolean readBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    /**
     * Absent keys come back as an empty string rather than null.
     */
    public String readString(String key) {
        return sp().getString(key, "");
    }

    /**
     * The write is queued with apply(), so the method returns before the disk write ends.
     */
    public void writeString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
