package com.brarofen.chatroom.mmkv.key;

/**
 * Keys of the current room's state, kept in the MMKV data store.
 */
public class MmkvRoomConfigKey {
    public static final String MMKV_ROOM_CHANNEL = "roomChannel";
    public static final String MMKV_ROOM_CID = "roomCid";
    public static final String MMKV_ROOM_CP_H5_URL = "roomCpH5Url";
    public static final String MMKV_ROOM_CURRENT_HOSTS_VOICE_STATE = "roomCurrentHostsVoiceState";
    /** the signed-in user, the key sign-in and the user info write it under (MmkvDataKey.DATAKEY_CURENT_UID) */
    public static final String MMKV_ROOM_CURRENT_UID = "currentUid";
    public static final String MMKV_ROOM_DETAILS = "roomDetails";
    public static final String MMKV_ROOM_KING_GAME_PEAK_MATCH_AUTO_EXPAND_DATE = "roomKingGamePeakMatchAutoExpandDate";
    public static final String MMKV_ROOM_LIVE = "roomLive";
    public static final String MMKV_ROOM_NAME = "roomName";
    public static final String MMKV_ROOM_NEED_BIND_PHONE = "roomNeedBindPhone";
    public static final String MMKV_ROOM_PIC = "roomPic";
    public static final String MMKV_ROOM_SENDGIFT_LASTUID = "roomSendGiftLastUid";
    public static final String MMKV_ROOM_TXC_NEW_USER_TEAM_TIP = "roomTxcNewUserTeamTip";
    public static final String MMKV_ROOM_TYPEID = "roomTypeid";
    public static final String MMKV_ROOM_USE_GIFT_PANEL_FRAGMENT_CACHE = "roomUseGiftPanelFragmentCache";
}
