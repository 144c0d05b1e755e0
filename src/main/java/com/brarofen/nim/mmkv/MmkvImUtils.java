/*
 * Wraps one MMKV instance opened in multi-process mode, so the app's processes read and write the
 * same IM keys through a lazily created singleton.
 */
package com.brarofen.nim.mmkv;

import com.brarofen.nim.mmkv.key.MmkvImKey;
import com.tencent.mmkv.MMKV;

/**
 * The IM module's store: the IM account, its token and the IM settings.
 */
public class MmkvImUtils {
    private static MmkvImUtils mInstance;

    private final MMKV imMmkv = MMKV.mmkvWithID(MmkvImKey.MMKV_MMAPID, MMKV.MULTI_PROCESS_MODE);

    private MmkvImUtils() {
    }

    public static MmkvImUtils getInstance() {
        if (mInstance == null) {
            synchronized (MmkvImUtils.class) {
                if (mInstance == null) {
                    mInstance = new MmkvImUtils();
                }
            }
        }
        return mInstance;
    }

    public void writeString(String key, String value) {
        imMmkv.putString(key, value).commit();
    }

    public void writeInt(String key, int value) {
        imMmkv.putInt(key, value).commit();
    }

    public String readString(String key) {
        // A missing key reads as the empty string, never null.
        return imMmkv.getString(key, "");
    }

    public int readInt(String key) {
        // A missing key reads as 0.
        return imMmkv.getInt(key, 0);
    }

    public void clear() {
        // Removes every key of this store, the IM account and token included.
        imMmkv.clear();
    }
}
