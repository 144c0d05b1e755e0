/*
 * A single shared instance reads and writes the "data" file through the application context. Each
 * call fetches the preferences again through sp(), so nothing is held between calls.
 */
package com.brarofen.publish.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.android.core.AppContext;

/**
 * The SharedPreferences file "data" of older versions, read once to move its values to MMKV.
 */
public class SPDataUtils {
    private static final SPDataUtils INSTANCE = new SPDataUtils();

    public static SPDataUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContext.mAppContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false, so an absent entry and a stored false look the same.
     */
    public boolean readBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public String readString(String key) {
        return sp().getString(key, "");
    }

    public void writeString(String key, String value) {
        // apply() saves to disk in the background and returns at once, while later reads in this
        // process already see the new value.
        sp().edit().putString(key, value).apply();
    }
}
