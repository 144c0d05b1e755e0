/*
 * Key strings for the store opened by MmkvDataUtils, named by MMKV_MMAPID. The four Mmkv utils
 * classes use separate IDs, so an equal string here and in another key class names different
 * entries. Entries are found only by the stored string, not by the constant name, and the two can
 * differ: DATAKEY_YOUTH_CAN_CLOSE is stored as DATAKEY_YOUTH_NOT_CLOSE. Renaming a constant keeps
 * old data only if its string stays the same.
 */
package com.brarofen.publish.utils.mmkv.key;

/**
 * @ClassName MmkvDataKey
 *
 */
public class MmkvDataKey {
    // mmap id
    public static String MMKV_MMAPID = "data";
    // 经纬度
    public static String DATAKEY_PATH = "path";
    // 当前登录UID
    public static String DATAKEY_CURENT_UID = "currentUid";
    // 是否为vip 顶号登录的时候使用
    public static String DATAKEY_CURENT_VIP = "currentVip";
    // 当前用户头像
    public static String DATAKEY_CURENT_AVATOR = "currentAvatar";
    // 当前赠送用户昵称
    public static String DATAKEY_GIFT_NIKE_NAME = "giftNikeName";
    // 赠送用户VIP
    public static String DATAKEY_GIFT_PLAY_VIP = "giftPlayVip";
    // 赠送用户uid
    public static String DATAKEY_GIFT_UID = "giftUid";
    // 赠送用户头像
    public static String DATAKEY_GIFT_AVATAR = "giftAvatar";
    // 弹幕sid
    public static String DATAKEY_SID = "sId";
    // 极光推送id
    public static String DATAKEY_UUID2 = "uuid2";
    // 微信标识
    public static String DATAKEY_WCHART_TYPE = "wchart_type";
    //广告id
    public static String DATAKEY_NOTICE_AID = "notice_aid";
    // 用户名
    public static String DATAKEY_USER_NAME = "user_name";
    // 是否在麦上
    public static String DATAKEY_IDONMIKE = "ifOnMike";
    /**
     * No value type is recorded here, so each of these keys must be read with the same typed
     * method that wrote it.
     */
    public static String DATAKEY_IFOPENVOICE = "ifOpenVoice";
    public static String DATAKEY_SET_AUDIO_PROFILE = "setAudioProfile";
    //主播队伍名称
    public static String DATAKEY_NAMESS = "namess";
    // 最小在线人数
    public static String DATAKEY_MINNUM = "minNum";
    //游戏tableid
    public static String DATAKEY_GAME_TABLEID = "game_tableid";
    /**
     * game_game_id differs from cocoskey_game_id in MmkvCocosKey and lives in another store, so
     * the two never share an entry.
     */
    public static String DATAKEY_GAME_GAME_ID = "game_game_id";
    /**
     * Stored entries match only this exact all-lower-case string.
     */
    public static String DATAKEY_TEAM_FIDID = "teamfidid";
    /**
     * This is a camel-case string; if it changes, values stored under the old spelling are no
     * longer read.
     */
    public static String DATAKEY_ISSHOW_NEWPERSON = "isShowNewPerson";
    /**
     * This key is unrelated to the day_time key in MmkvConfigKey: the strings differ and so do the
     * stores.
     */
    public static String DATAKEY_TIME_ROOM_POP = "day_time_room_pop";
    // 记录id
    public static String DATAKEY_RECORDID = "recordid";
    // 用户注册时间
    public static String DATAKEY_REGISTER_TIME = "registerTime";
    // 耳机模式
    public static String DATAKEY_EARPHONE_MODE = "earphone_mode";
    /**
     * The stored string joins send and gift, so a lookup spelled last_send_gift_uid finds nothing.
     */
    public static String DATAKEY_LAST_SEND_GIFT_UID = "last_sendgift_uid" ;
    //反馈信息上传
    public static String DATAKEY_UDID = "udid";
    // 频道页底部菜单
    public static String DATAKEY_BOTTOM_TAB_VERSION = "bottom_tab_version";
    // 频道页底部菜单 显示版本
    public static String DATAKEY_BOTTOM_SHOW_TAB_VERSION = "bottom_tab_show_version";
    // 频道页底部菜单 字体颜色 选中
    public static String DATAKEY_BOTTOM_TAB_TEXT_COLOR_SELECT = "bottom_tab_text_color_select";
    // 频道页底部菜单 字体颜色 未选中
    public static String DATAKEY_BOTTOM_TAB_TEXT_COLOR_NORMAL = "bottom_tab_text_color_normal";
    // 频道页底部菜单 编辑时间
    public static String DATAKEY_BOTTOM_TAB_TIME_START = "bottom_tab_time_start";
    // 频道页底部菜单 显示时间
    public static String DATAKEY_BOTTOM_TAB_TIME_END = "bottom_tab_time_end";

    // 是否接受队长语音
    public static String DATAKEY_IFALLOW_RECEIVE_LEADER_VOICE = "ifAllowReceiveLeaderVoice";
    // 是否绑定手机
    public static String DATAKEY_IFHAS_BIND_PHONE = "ifHasBindPhone";
    // 是否有锁麦权限
    public static String DATAKEY_IFHAS_LOCK_SEAT = "ifHasLockSeat";
    // 是否老师
    public static String DATAKEY_IFISTEACHER = "ifIsTeacher";

    //  团队存储的团信息
    public static String DATAKEY_TEAM_FLEET_BEAN = "teamFleetBean";

    // 游戏浮窗
    public static String DATAKEY_GAME_FLOATWINDOW = "game_floatwindow";
    // 新版-开屏广告 是否有青少年
    public static String DATAKEY_YOUTH_STATUS = "YOUTH_STATUS";
    // 新版-开屏广告 青少年是否能关闭
    public static String DATAKEY_YOUTH_CAN_CLOSE = "DATAKEY_YOUTH_NOT_CLOSE";
}
