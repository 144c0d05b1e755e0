package com.brarofen.publish.utils.mmkv.key;

/**
 * @ClassName MmkvInfoKey
 *
 */
public class MmkvInfoKey {
    // mmap id
    public static String MMKV_MMAPID = "info";
    // 登陆获取 id
    public static String INFOKEY_TOKEN = "token";
    // 厅房间记录的搜索历史
    public static String INFOKEY_SEARCH_HISTORY = "searchHistory";

    // 其他登陆会话的cookie
    public static String INFOKEY_COOKIE = "Cookie";
    //控屏功能，被控屏者记录上次被顶号者的UID，控屏时拿该ID去请求换取登陆凭证
    public static String INFOKEY_VIP_UID = "viperUid";
    //最后一次登陆的账号/手机号
    public static String INFOKEY_ACCOUNT = "account";
    // 上一次输入文字
    public static String INFOKEY_LAST_INPUT = "lastInputStr";
    // 礼物队列的长度(应用参数)
    public static String INFOKEY_GIFT_QUEUE_NUM = "giftQueueNum";
}
