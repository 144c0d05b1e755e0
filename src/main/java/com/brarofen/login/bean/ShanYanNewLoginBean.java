/*
 * Holds a parsed one-key login answer: code and msg give the outcome, userdata the account's uid,
 * avatar, type and two flags, and data the token. The fields have no setters or constructor, so
 * only a reflective parser fills them.
 */
package com.brarofen.login.bean;

/**
 * The answer of a carrier one-key login.
 */
public class ShanYanNewLoginBean {
    private int code;
    private String msg;
    private UserdataBean userdata;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public UserdataBean getUserdata() { return userdata; }
    public DataBean getData() { return data; }

    public static class UserdataBean {
        private int uid;
        private String avatar;
        private String type;
        private boolean isNewreg;
        private boolean isBack;

        public int getUid() { return uid; }
        public String getAvatar() { return avatar; }
        public String getType() { return type; }
        public boolean isNewreg() { return isNewreg; }
        public boolean isBack() { return isBack; }
    }

    public static class DataBean {
        private String token;

        public String getToken() { return token; }
    }
}
