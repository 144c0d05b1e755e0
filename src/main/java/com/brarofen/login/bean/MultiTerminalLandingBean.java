package com.brarofen.login.bean;

/**
 * A QQ (type 0) or WeChat (type 1) account as its sign-in gave it, sent to the server to log in.
 */
public class MultiTerminalLandingBean {
    public int type;
    public String name;
    public String profile_image_url;
    public String accessToken;
    public String appname;
    public String openid;
    public String unionid;
}
