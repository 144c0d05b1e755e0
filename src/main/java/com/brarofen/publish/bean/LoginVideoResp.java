package com.brarofen.publish.bean;

/**
 * The login screen's background video the server offers: its id, address and MD5.
 */
public class LoginVideoResp {
    private int id;
    private String url;
    private String md5;

    public LoginVideoResp(int id, String url, String md5) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getMd5() { return md5; }
}
