package com.brarofen.publish.bean.txclogin;

/**
 * The answer of a login or bind: the user ("reg" type for a new account) and, on a ban or a carrier login, a token.
 */
public class Login {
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
        private String tel;
        private String encrypted_tel;

        public String getToken() { return token; }
        public String getTel() { return tel; }
        public String getEncrypted_tel() { return encrypted_tel; }
    }
}
