/*
 * Lazily built singleton around the MMKV store named by MmkvDataKey.MMKV_MMAPID, opened in
 * multi-process mode. Typed put and get helpers cover strings, ints, longs and booleans, and each
 * read falls back to a fixed or caller-given default when the key is absent. removeValueForKey
 * drops one entry and clear empties the whole store. MMKV must be initialized before the first
 * getInstance() call, because that call constructs the object and its field initializer opens the
 * store.
 */
package com.brarofen.publish.utils.mmkv;

import com.tencent.mmkv.MMKV;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;

/**
 * @ClassName MmkvDataUtils
 *
 */
public class MmkvDataUtils {

    private static MmkvDataUtils mInstance;

    // empty constructor
    private MmkvDataUtils() {

    }

    public static MmkvDataUtils getInstance() {
        if (mInstance == null) {
            synchronized (MmkvDataUtils.class) {
                if (mInstance == null) {
                    mInstance = new MmkvDataUtils();
                }
            }
        }
        return mInstance;
    }

    // write string
    public void writeString(String key, String value) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        dataMmkv.putString(key, value).commit();
    }

    // write int
    public void writeInt(String key, int value) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        dataMmkv.putInt(key, value).commit();
    }

    // write long
    public void writeLong(String key, long value) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        dataMmkv.putLong(key, value).commit();
    }

    //read long
    public long readLong(String key) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        // Example: before any writeLong(key, ...) this returns 0; after writeLong(key, 5000L) it
        // returns 5000.
        return dataMmkv.getLong(key, 0);
    }


    // write boolean
    public void writeBoolean(String key, Boolean value) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        dataMmkv.putBoolean(key, value).commit();
    }

    //read string
    public String readString(String key) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        return dataMmkv.getString(key, "");
    }

    //read int
    public int readInt(String key) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        return dataMmkv.getInt(key, 0);
    }

    //read bool
    public Boolean readBoolean(String key) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        return dataMmkv.getBoolean(key, false);
    }

    //read int withdefault
    public int readInt(String key, int defaultValue) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        // The default is returned only when key is absent; a stored value always wins, even if it
        // equals 0.
        return dataMmkv.getInt(key, defaultValue);
    }

    //read bool withdefault
    public Boolean readBoolean(String key, boolean defaultValue) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        return dataMmkv.getBoolean(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        dataMmkv.removeValueForKey(key);
    }

    public void clear() {
        if (dataMmkv == null) {
            MmkvDataUtils.getInstance();
        }
        // Removes every entry under this store's ID only; stores opened by the other Mmkv utils
        // classes under different IDs keep their data.
        dataMmkv.clear();
        dataMmkv.commit();
    }

    /**
     * Opened once, when the singleton is constructed; reassigning MmkvDataKey.MMKV_MMAPID later
     * does not reopen it.
     */
    private MMKV dataMmkv = MMKV.mmkvWithID(MmkvDataKey.MMKV_MMAPID, MMKV.MULTI_PROCESS_MODE);
}
