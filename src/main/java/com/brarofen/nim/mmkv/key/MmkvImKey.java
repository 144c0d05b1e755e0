package com.brarofen.nim.mmkv.key;

/**
 * Keys of the IM store.
 */
public class MmkvImKey {
    // mmap id
    public static String MMKV_MMAPID = "im";
    //云信帐号
    public static String KEY_IM_ACCOUNT = "im_account";
    //云信token
    public static String KEY_IM_TOKEN = "im_token";
    //私聊对象的服务id
    public static String KEY_IM_SID = "im_sid";
    //消息提醒设置
    public static String KEY_IM_NOTIFICATION_CONFIG = "im_notification_config";
}
