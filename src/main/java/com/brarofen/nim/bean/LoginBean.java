package com.brarofen.nim.bean;

/**
 * The IM account the server gives the logged-in user: error 0 with accid, token and appkey.
 */
public class LoginBean {
    public int error;
    public String error_msg;
    public String accid;
    public String token;
    public String appkey;
}
