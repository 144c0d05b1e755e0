/*
 * Holds shared IM values: account IDs of system and notice senders, a preference key for
 * do-not-disturb, an encoded public key, a whitelist of system accounts, a platform code and a
 * home-popup switch. Apart from the do-not-disturb key, all are mutable static fields that any
 * code can reassign at runtime.
 */
package com.brarofen.nim.constant;

import com.brarofen.android.uitl.PlatformUtil;

public class ImConstants {
    //系统消息账号
    public static String SYSTEM_NOTICE_ACCOUNT = "brarofen_yuwan";
    public static String SYSTEM_NOTICE_ACCOUNT_OLD = "官方公告";//旧的消息账号
    public static String SYSTEM_ORDER_ACCOUNT = "brarofen_order";//订单通知
    public static String SYSTEM_AGGREGATE_MESSAGE = "brarofen_message";//聚合消息
    public static String SYSTEM_PUSH_HONGBAO = "brarofen_system";//红包，系统消息等
    public static String SYSTEM_NOTICE_BROAD = "brarofen_broad";//广播类
    public static String SYSTEM_NOTICE_IM_GROUP = "brarofen_interactive";//互动通知类
    public static String SYSTEM_NOTICE_IM_GROUP_TXC = "brarofen_interactive_txc";//互动通知类（TXC界面）
    public static String SYSTEM_PUSH_ACCOUNT = "系统通知";

    public static final String MESSAGE_DONT_DISTURB_FLAG = "message_dont_disturb_key";
    public static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvOu4FgejFeYZwEc64Tm3UYi0XONSaO0sv4rGCJZ11k8MG8LfbxWvuXAH9f5MlclvHuYVR4wXNby/gZB4c/CxlaHRzOsN3aU4WXcgkTSpnY7jHP2kHIon8d9F/b3j5vOBywNrx4b2hcURutgh7xxEjZga/O1jnju3mT6GxJvhG+zIQlnr/gQpnONM1/3Hxi0eEWloaCwbxxoswvWHbYM5Ud7Ty+v21uru4Gp5H5uvHG/MEI85czJSzvXeqKxUetFrg2nlLdylz2ZGMjaz0yo9j/euI2Cc+y7VMWP1rw4nqs7W8fgQ4DLc8lkAZaN6u7xRS/cOSrKcMVvOspbRh0pidQIDAQAB";
    /**
     * Built once when the class is initialised: it copies the account values at that moment, and
     * its last entry is the TXC or regular interactive account depending on isUseTxcUI() then.
     * Later reassignment of those fields or a change in the platform setting does not alter the
     * array.
     */
    public static String[] TwWhiteList = new String[]{ImConstants.SYSTEM_PUSH_HONGBAO, ImConstants.SYSTEM_NOTICE_ACCOUNT, ImConstants.SYSTEM_AGGREGATE_MESSAGE, ImConstants.SYSTEM_NOTICE_BROAD, ImConstants.SYSTEM_ORDER_ACCOUNT,PlatformUtil.isUseTxcUI()?ImConstants.SYSTEM_NOTICE_IM_GROUP_TXC:ImConstants.SYSTEM_NOTICE_IM_GROUP};

    public static int APP_PLATFORM = 4;

    /**
     * Starts as false and is a plain static field, so its value lasts only for the current
     * process.
     */
    public static boolean ifOpenningHomeH5Pop = false; //是否开启首页H5弹窗
}
