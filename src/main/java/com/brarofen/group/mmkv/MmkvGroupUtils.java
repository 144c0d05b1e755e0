package com.brarofen.group.mmkv;

import com.tencent.mmkv.MMKV;

/**
 * The group pages' own store: e.g. which file of the player screen starts playing by itself
 * ("AutoPlay", "AutoPlay_DefaultPosition").
 */
public class MmkvGroupUtils {
    private static final MmkvGroupUtils INSTANCE = new MmkvGroupUtils();
    private final MMKV groupMmkv = MMKV.mmkvWithID("group_mmkv", MMKV.MULTI_PROCESS_MODE);

    public static MmkvGroupUtils getInstance() {
        return INSTANCE;
    }

    public boolean readBoolean(String key) {
        return groupMmkv.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        groupMmkv.putBoolean(key, value);
    }

    public int readInt(String key, int defaultValue) {
        return groupMmkv.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {
        groupMmkv.putInt(key, value);
    }
}
