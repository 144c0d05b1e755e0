/*
 * Key strings for the store opened by MmkvCocosUtils. MMKV_MMAPID names that store and, since it
 * is not final, is read once when that singleton is built.
 */
package com.brarofen.publish.utils.mmkv.key;

/**
 * The key constants are static final Strings, so the compiler inlines them into callers.
 */
public class MmkvCocosKey {
    // mmap id
    public static String MMKV_MMAPID = "mmkv_cocos";

    // the game being joined and the room it was joined from, written before the game starts
    public static final String COCOSKEY_GAME_ID = "cocoskey_game_id";
    public static final String COCOSKEY_GAME_MODES = "cocoskey_game_modes";
    public static final String COCOSKEY_GAME_PCID = "cocoskey_game_pcid";
    public static final String COCOSKEY_LAST_GAME_ROOM_FID = "cocoskey_last_game_room_fid";
    public static final String COCOSKEY_LAST_GAME_ROOM_CID = "cocoskey_last_game_room_cid";
    public static final String COCOSKEY_ROOM_TYPE = "cocoskey_room_type";
    public static final String COCOSKEY_ROOM_AREA = "cocoskey_room_area";
    public static final String COCOSKEY_FOLLOW_UID = "cocoskey_follow_uid";
    public static final String COCOSKEY_ENTRANCE_TYPE = "cocoskey_entrance_type";
    public static final String COCOSKEY_ACTION = "cocoskey_action";
    public static final String COCOSKEY_TRANSPARA = "cocoskey_transpara";
    /**
     * These two keys lack the cocoskey_ prefix but share the same store, so no other constant here
     * may reuse their strings.
     */
    public static final String LOAD_THEME_ID = "load_theme_id";
    public static final String LOAD_THEME_IMG_PATH = "load_theme_img_path";
}
