/*
 * Lazily built singleton around the MMKV store named by MmkvConfigKey.MMKV_MMAPID, opened in
 * multi-process mode so other processes of the app that open that ID share its entries. It offers
 * typed writes and reads for strings, ints, longs and booleans, single-key removal, and a session
 * ID kept under its own key. The store is opened when the first getInstance() call constructs the
 * object, which requires MMKV to be initialized beforehand.
 */
package com.brarofen.publish.utils.mmkv;

import com.tencent.mmkv.MMKV;
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey;

import java.util.UUID;

/**
 * @ClassName MmkvConfigUtils
 *
 */
public class MmkvConfigUtils {
    // instance
    private static MmkvConfigUtils mInstance;

    private MmkvConfigUtils() {

    }

    public static MmkvConfigUtils getInstance() {
        if (mInstance == null) {
            synchronized (MmkvConfigUtils.class) {
                if (mInstance == null) {
                    mInstance = new MmkvConfigUtils();
                }
            }
        }
        return mInstance;
    }

    // write string
    public void writeString(String key, String value) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        configMmkv.putString(key, value).commit();
    }

    // write int
    public void writeInt(String key, int value) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        configMmkv.putInt(key, value).commit();
    }

    // write boolean
    public void writeBoolean(String key, Boolean value) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        configMmkv.putBoolean(key, value).commit();
    }

    // write long
    public void writeLong(String key, long value) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        configMmkv.putLong(key, value).commit();
    }

    //read string
    public String readString(String key) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        return configMmkv.getString(key, "");
    }

    //read int
    public int readInt(String key) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        return configMmkv.getInt(key, 0);
    }

    //read long
    public long readLong(String key) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        // Absent keys read as 0L, which looks the same as a stored zero.
        return configMmkv.getLong(key, 0);
    }

    //read bool
    public Boolean readBoolean(String key) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        return configMmkv.getBoolean(key, false);
    }

    //read int withdefault
    public int readInt(String key, int defaultValue) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        return configMmkv.getInt(key, defaultValue);
    }

    //read bool withdefault
    public Boolean readBoolean(String key, boolean defaultValue) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }
        // Returns a boxed Boolean that is never null, since both the stored value and the default
        // are primitive.
        return configMmkv.getBoolean(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }

        // After removal, every read of key returns its default again; for example, readInt(key)
        // gives 0.
        configMmkv.removeValueForKey(key);
    }

    //创建sessionId
    public void createSessionId() {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }

        // Each call replaces the previous value with a new random UUID in its 36-character text
        // form, stored under the literal key sessionId rather than an MmkvConfigKey constant.
        configMmkv.putString("sessionId", UUID.randomUUID().toString()).commit();
    }

    public String getSessionId() {
        if (configMmkv == null) {
            MmkvConfigUtils.getInstance();
        }

        // Returns the read default until createSessionId has stored a value in this store; the ID
        // then persists across restarts until it is overwritten or removed.
        return configMmkv.getString("sessionId", "");
    }

    private MMKV configMmkv = MMKV.mmkvWithID(MmkvConfigKey.MMKV_MMAPID, MMKV.MULTI_PROCESS_MODE);
}
