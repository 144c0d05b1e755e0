/*
 * Lazily built singleton around one MMKV key-value store, opened under MmkvCocosKey.MMKV_MMAPID in
 * multi-process mode, with typed put and get helpers for strings, ints and booleans. Callers reach
 * it through getInstance(). That first call constructs the object, and its field initializer opens
 * the store, so MMKV must already be initialized by then.
 */
package com.brarofen.publish.utils.mmkv;

import com.tencent.mmkv.MMKV;
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey;

public class MmkvCocosUtils {
    private static MmkvCocosUtils mInstance;

    private MmkvCocosUtils() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the object exists, and the
     * inner test keeps two threads that both passed the outer test from building two objects.
     */
    public static MmkvCocosUtils getInstance() {
        if (mInstance == null) {
            synchronized (MmkvCocosUtils.class) {
                if (mInstance == null) {
                    mInstance = new MmkvCocosUtils();
                }
            }
        }
        return mInstance;
    }

    // write string
    public void writeString(String key, String value) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        cocosMmkv.putString(key, value).commit();
    }

    // write int
    public void writeInt(String key, int value) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        cocosMmkv.putInt(key, value).commit();
    }

    // write boolean
    public void writeBoolean(String key, Boolean value) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        // A null Boolean throws NullPointerException when it is unboxed for putBoolean.
        cocosMmkv.putBoolean(key, value).commit();
    }

    //read string
    public String readString(String key) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        return cocosMmkv.getString(key, "");
    }

    //read int
    public int readInt(String key) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        return cocosMmkv.getInt(key, 0);
    }

    //read bool
    public Boolean readBoolean(String key) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        return cocosMmkv.getBoolean(key, false);
    }

    //read int withdefault
    public int readInt(String key, int defaultValue) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        // Example: with nothing stored under key, readInt(key, -1) gives -1 while readInt(key)
        // gives 0, so only this overload tells an absent key from a stored 0.
        return cocosMmkv.getInt(key, defaultValue);
    }

    //read bool withdefault
    public Boolean readBoolean(String key, boolean defaultValue) {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        return cocosMmkv.getBoolean(key, defaultValue);
    }

    public void clear() {
        if (cocosMmkv == null) {
            MmkvCocosUtils.getInstance();
        }
        cocosMmkv.clear();
        cocosMmkv.commit();
    }

    private MMKV cocosMmkv = MMKV.mmkvWithID(MmkvCocosKey.MMKV_MMAPID, MMKV.MULTI_PROCESS_MODE);
}
