/*
 * Keeps each id's values in one HashMap, read back by Java serialization when the id is first
 * opened and rewritten whole to its file on every put, remove or clear; opened stores are cached
 * by id until a different root is given. Editor methods return the same object.
 */
package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent MMKV, whose native library can't load on the JVM: the members the app calls,
 * as a key-value store kept in memory and written through to one file per id under the root
 * directory given to {@link #initialize(String)}.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> OPENED = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values;

    public static String initialize(String root) {
        synchronized (OPENED) {
            if (!root.equals(rootDir)) {
                OPENED.clear();
            }
            rootDir = root;
            new File(root).mkdirs();
        }
        return root;
    }

    /**
     * The mode is ignored in this stub, so a MULTI_PROCESS_MODE store is not shared between
     * processes as it is in MMKV.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (OPENED) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = OPENED.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID));
                OPENED.put(mmapID, kv);
            }
            return kv;
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> read = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                read = (HashMap<String, Object>) in.readObject();
            } catch (Exception ignored) {
            }
        }
        values = read;
    }

    private synchronized MMKV put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception ignored) {
        }
        return this;
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    @Override public MMKV putString(String key, String value) { return put(key, value); }
    @Override public MMKV putStringSet(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    @Override public MMKV putInt(String key, int value) { return put(key, value); }
    @Override public MMKV putLong(String key, long value) { return put(key, value); }
    @Override public MMKV putFloat(String key, float value) { return put(key, value); }
    @Override public MMKV putBoolean(String key, boolean value) { return put(key, value); }
    @Override public MMKV remove(String key) { return put(key, null); }

    public void removeValueForKey(String key) { put(key, null); }

    @Override
    public synchronized MMKV clear() {
        values.clear();
        return put("", null);
    }

    public void clearAll() { clear(); }

    @Override public boolean commit() { return true; }
    @Override public void apply() { }

    @Override public String getString(String key, String defValue) { Object v = get(key); return v instanceof String ? (String) v : defValue; }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { Object v = get(key); return v instanceof Set ? (Set<String>) v : defValues; }
    @Override public int getInt(String key, int defValue) { Object v = get(key); return v instanceof Integer ? (Integer) v : defValue; }
    @Override public long getLong(String key, long defValue) { Object v = get(key); return v instanceof Long ? (Long) v : defValue; }
    @Override public float getFloat(String key, float defValue) { Object v = get(key); return v instanceof Float ? (Float) v : defValue; }
    @Override public boolean getBoolean(String key, boolean defValue) { Object v = get(key); return v instanceof Boolean ? (Boolean) v : defValue; }
    @Override public synchronized boolean contains(String key) { return values.containsKey(key); }
    public boolean containsKey(String key) { return contains(key); }
    /**
     * Returns a copy of the values in this stub, whereas MMKV throws UnsupportedOperationException
     * and points to allKeys().
     */
    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    public synchronized String[] allKeys() { return values.keySet().toArray(new String[0]); }
    @Override public SharedPreferences.Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }
}
