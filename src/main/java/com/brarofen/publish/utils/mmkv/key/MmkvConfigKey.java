/*
 * Key strings for the store opened by MmkvConfigUtils, named by MMKV_MMAPID. Every field is public
 * static but not final, so any code can reassign one, and a writer and reader agree only while
 * both see the same value. Entries are matched by the exact, case-sensitive string, so the
 * upper-case SPLASH keys must be spelled as they stand.
 */
package com.brarofen.publish.utils.mmkv.key;

/**
 * @ClassName MmkvConfigKey
 *
 */
public class MmkvConfigKey {
    // mmap id
    public static String MMKV_MMAPID = "config";
    //机器码
    public static String MMKV_DEVICE_MAC_ADDRESS = "device_mac_address";
    //消息找回
    public static String CONFIGKEY_DEVICE_TOKEN = "deviceToken";
    // 记录清除时间（setting页面，那个清除时间）
    public static String CONFIGKEY_DAY_TIME = "day_time";
    //全局提示开关任务/关闭没有入群任务、开团任务、开停播任务、更新符卡快到期任务、版本更新任务、开播不进团允许打开停播任务、找回丢失账号   关闭返回true 打开返回false
    public static String CONFIGKEY_MSG_IGNORE = "msg_ignore";
    // 上次保存的播放、更新时间、列表
    public static String CONFIGKEY_LAST_PLAYLIST = "last_play_list";
    //mp3文件存储目录
    public static String CONFIGKEY_MP3_PATH = "mp3_path";
    // 上次播放音乐index
    public static String CONFIGKEY_MUSIC_INDEX = "music_index";
    // 上次播放音乐进度，time
    public static String CONFIGKEY_MUSIC_PROGRESS = "music_progress";
    //订阅时的精确时间（从12点-现在，这个时间算开关播提示）
    public static String CONFIGKEY_SUBSCRIBE_TIME = "subscribe_time";
    // 当前电台音频连接
    public static String CONFIGKEY_RING = "ring";
    //后台通知开关
    public static String CONFIGKEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
    //后台服务通知设置
    public static String CONFIGKEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";
    //新版开屏广告
    //开屏广告 返回数据
    public static String CONFIGKEY_SPLASH_PIC = "SPLASH_PIC";
    //开屏广告 图片md5
    public static String CONFIGKEY_SPLASH_PIC_MD5 = "SPLASH_PIC_MD5";
    //开屏广告 显示时间
    public static String CONFIGKEY_SPLASH_TIME = "SPLASH_TIME";
    //开屏广告 显示下载按钮
    public static String CONFIGKEY_SPLASH_SHOW_DOWN_BTN = "SPLASH_SHOW_DOWN_BTN";
    //开屏广告 图片跳转
    public static String CONFIGKEY_SPLASH_SHOW_JUMP_URL = "SPLASH_SHOW_JUMP_URL";
    //开屏广告 显示跳过按钮
    public static String CONFIGKEY_SPLASH_SHOW_JUMP_BTN = "SPLASH_SHOW_JUMP_BTN";

    // 统一推广id
    public static String CONFIGKEY_TGID = "tgid";
    /**
     * These three stored strings mix camel case, snake case and a leading capital; each must be
     * used exactly as written to find existing entries.
     */
    public static String CONFIGKEY_SOCKETRESULTMAPPING = "socketResultMapping";
    public static String CONFIGKEY_APP_OAID = "app_oaid";
    /**
     * MmkvConfigUtils also writes the literal key sessionId into this store, so no constant here
     * should take that string.
     */
    public static String CONFIGKEY_IF_AGREE_XIEYI = "IfAgreeXieYi";
    // 停播提醒开关
    public static String CONFIGKEY_DOWNTIME_TOGGLE = "down_time_toggle";
    // 是否提示游戏加入语音连接
    public static String CONFIGKEY_STATUS_INFO_SPLASH_GAME_URL = "info_splash_game_switch";
}
