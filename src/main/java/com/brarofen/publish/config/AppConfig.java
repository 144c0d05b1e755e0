/*
 * Holds app-wide string constants, mostly the Chinese consent notice text. spannableStr is the
 * full message, and start1 to start3 and end1 to end3 are each an exact prefix of it, ending at or
 * just after one of its three bracketed titles.
 */
package com.brarofen.publish.config;

public class AppConfig {

    //toptuwan
    public static final String KEY_TOP_BRAROFEN="||brarofen|";

    public static final String PUCLIC_KEY="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvOu4FgejFeYZwEc64Tm3UYi0XONSaO0sv4rGCJZ11k8MG8LfbxWvuXAH9f5MlclvHuYVR4wXNby/gZB4c/CxlaHRzOsN3aU4WXcgkTSpnY7jHP2kHIon8d9F/b3j5vOBywNrx4b2hcURutgh7xxEjZga/O1jnju3mT6GxJvhG+zIQlnr/gQpnONM1/3Hxi0eEWloaCwbxxoswvWHbYM5Ud7Ty+v21uru4Gp5H5uvHG/MEI85czJSzvXeqKxUetFrg2nlLdylz2ZGMjaz0yo9j/euI2Cc+y7VMWP1rw4nqs7W8fgQ4DLc8lkAZaN6u7xRS/cOSrKcMVvOspbRh0pidQIDAQAB";
    /**
     * Ends right before the first bracketed title, so its length is the offset where that title
     * starts in spannableStr.
     */
    public static final String start1="欢迎来到兔小铲～\n" +
            "\n" +
            "兔小铲非常重视用户的权限和隐私，我们已按国家最新监管要求，更新了";
    /**
     * Adds the first title plus a halfwidth ideographic comma (U+FF64). start3 then adds the
     * second title and the character that comes before the third.
     */
    public static final String start2=start1+"《用户协议》\uff64";
    public static final String start3=start2+"《隐私协议》和";

    /**
     * Same text as start3, written out in full. end1 likewise equals start2, and end3 extends this
     * through the end of the third title.
     */
    public static final String end2="欢迎来到兔小铲～\n" +
            "\n" +
            "兔小铲非常重视用户的权限和隐私，我们已按国家最新监管要求，更新了《用户协议》\uff64《隐私协议》和";
    public static final String end3=end2+"《未成年人隐私政策》";

    public static final String end1="欢迎来到兔小铲～\n" +
            "\n" +
            "兔小铲非常重视用户的权限和隐私，我们已按国家最新监管要求，更新了《用户协议》\uff64";

    /**
     * The complete notice. The prefix constants above match its opening, so their lengths mark
     * where each title starts or ends.
     */
    public static final String spannableStr="欢迎来到兔小铲～\n" +
            "\n" +
            "兔小铲非常重视用户的权限和隐私，我们已按国家最新监管要求，更新了《用户协议》\uff64《隐私协议》和《未成年人隐私政策》：\n" +
            "\n" +
            "1. 在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的设备的相关信息(包括手机状态、IMEI、IMSI、AndroidID、设备序列号、设备IP、MAC地址、MEID、OAID、GUID、OPEN UDID、ICCID、安装列表、传感器、正在运行的进程信息、运营商信息，以保障App正常数据统计和安全风控)。\n" +
            "\n" +
            "2. 未经您同意，平台绝对不会出租、出售您的任何信息；\n" +
            "\n" +
            "3. 在兔小铲平台注册、开黑、聊天等相关服务时，将会使用个人信息（可能包括个人资料、联络方式等相关敏感信息）；\n" +
            "\n" +
            "4. 您可以访问、更正、删除个人信息，我们也提供注销、投诉方式。\n" +
            "\n" +
            "请您在点击同意之前仔细阅读并充分理解相关条款，兔小铲会全力保障您的合法权益并继续为您提供优质的产品和服务。如您点击“不同意”，将可能导致您无法继续使用我们的产品和服务；";

}
