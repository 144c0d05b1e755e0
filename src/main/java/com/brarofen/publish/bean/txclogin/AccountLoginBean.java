package com.brarofen.publish.bean.txclogin;

/**
 * The account and password of a password login.
 */
public class AccountLoginBean {
    private final String acc;
    private final String pwd;

    public AccountLoginBean(String acc, String pwd) {
        this.acc = acc;
        this.pwd = pwd;
    }

    public String getAcc() { return acc; }
    public String getPwd() { return pwd; }
}
