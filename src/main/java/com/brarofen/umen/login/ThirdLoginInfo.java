/*
 * An immutable holder for the five account values a sign-in gives. The constructor takes them in
 * the order userName, iconUrl, token, openId, unionId, and each getter returns its value
 * unchanged.
 */
package com.brarofen.umen.login;

/**
 * The account a QQ or WeChat sign-in gave.
 */
public class ThirdLoginInfo {
    private final String userName;
    private final String iconUrl;
    private final String token;
    private final String openId;
    private final String unionId;

    /**
     * No argument is checked, so a null passed in comes back null from its getter.
     */
    public ThirdLoginInfo(String userName, String iconUrl, String token, String openId, String unionId) {
        this.userName = userName;
        this.iconUrl = iconUrl;
        this.token = token;
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getUserName() { return userName; }
    public String getIconUrl() { return iconUrl; }
    public String getToken() { return token; }
    public String getOpenId() { return openId; }
    public String getUnionId() { return unionId; }
}
