package com.brarofen.login.bean;

/**
 * The app's part of a carrier one-key login or bind (the carrier's token goes beside it).
 */
public class ShanYanLoginBean {
    private final String mobile;
    private final String appId;

    public ShanYanLoginBean(String mobile, String appId) {
        this.mobile = mobile;
        this.appId = appId;
    }
}
