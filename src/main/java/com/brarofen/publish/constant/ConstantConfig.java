/*
 * Holds global constants: a login app ID, a compile-time debug flag and a JSON reply text for
 * youth mode settings.
 */
package com.brarofen.publish.constant;

/**
 * @ClassName: ConstantConfig
 * @Description: 常量  config
 */
public class ConstantConfig {
    //一键登录 App ID
    public static final String ONE_LOGIN_APP_ID = "YOUR_ONE_LOGIN_APP_ID";

    /**
     * As a static final true, it is inlined wherever it is read, and branches on it are fixed at
     * compile time.
     */
    public static final boolean mDebug = true;
    /**
     * Shaped like a server reply: error 0, data open 1 and pwd 1, plus text lists for the open and
     * closed states. The field is not final.
     */
    public static String youthStr ="{\n" +
            "    \"error\":0,\n" +
            "    \"error_msg\":\"获取成功\",\n" +
            "    \"data\":{\n" +
            "        \"open\":1,\n" +
            "        \"pwd\":1,\n" +
            "        \"desc_open\":[\n" +
            "            \"在青少年模式中，您将无法使用兔小铲核心功能\"\n" +
            "        ],\n" +
            "        \"desc_close\":[\n" +
            "            \"青少年模式是兔小铲为促进青少年健康成长做出的尝试，开启青少年模式后，未成年将无法使用兔小铲核心功能。\",\n" +
            "            \"开启青少年模式，需先设置独立密码，如忘记密码可通过申诉重置。\"\n" +
            "        ]\n" +
            "    }\n" +
            "}";
}
