/*
 * Lazily built singleton around the MMKV store named by MmkvInfoKey.MMKV_MMAPID, opened in
 * multi-process mode. It provides typed writes and reads for strings, ints and booleans, plus
 * single-key removal and full clearing. The store opens when the first getInstance() call
 * constructs the object, so MMKV initialization has to come first; every later call returns that
 * same object and store.
 */
package com.brarofen.publish.utils.mmkv;

import com.tencent.mmkv.MMKV;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

/**
 * @ClassName MmkvInfoUtils
 *
 */
public class MmkvInfoUtils {
    // instance
    private static MmkvInfoUtils mInstance;

    private MmkvInfoUtils() {

    }

    public static MmkvInfoUtils getInstance() {
        if (mInstance == null) {
            synchronized (MmkvInfoUtils.class) {
                if (mInstance == null) {
                    mInstance = new MmkvInfoUtils();
                }
            }
        }
        return mInstance;
    }

    // write string
    public void writeString(String key, String value) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        infoMmkv.putString(key, value).commit();
    }

    // write int
    public void writeInt(String key, int value) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        infoMmkv.putInt(key, value).commit();
    }

    // write boolean
    public void writeBoolean(String key, Boolean value) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        infoMmkv.putBoolean(key, value).commit();
    }

    //read string
    public String readString(String key) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        return infoMmkv.getString(key, "");
    }

    //read int
    public int readInt(String key) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        // Absent keys read as 0. To detect absence, use readInt(key, defaultValue) with a value
        // that is never stored, such as -1.
        return infoMmkv.getInt(key, 0);
    }

    //read bool
    public Boolean readBoolean(String key) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        return infoMmkv.getBoolean(key, false);
    }

    //read int withdefault
    public int readInt(String key, int defaultValue) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        return infoMmkv.getInt(key, defaultValue);
    }

    //read bool withdefault
    public Boolean readBoolean(String key, boolean defaultValue) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        return infoMmkv.getBoolean(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        // Removes only key; other entries stay, and later reads of key return their defaults.
        infoMmkv.removeValueForKey(key);
    }

    public void clear() {
        if (infoMmkv == null) {
            MmkvInfoUtils.getInstance();
        }
        // Empties this store only; the data, config and cocos stores live under other IDs and are
        // unaffected.
        infoMmkv.clear();
        infoMmkv.commit();
    }

    /**
     * Multi-process mode lets other processes of the app that open the same ID see these entries.
     */
    private MMKV infoMmkv = MMKV.mmkvWithID(MmkvInfoKey.MMKV_MMAPID, MMKV.MULTI_PROCESS_MODE);
}
