package com.brarofen.publish.utils.mmkv.key;

/**
 * Store id used by MmkvCocosUtils. A different value opens a different file, so data already saved
 * is not found.
 */
public class MmkvCocosKey {
    // mmap id
    public static String MMKV_MMAPID = "mmkv_cocos";
}
