package com.brarofen.kaihei.entity;

import com.google.gson.Gson;

/**
 * A new password set with an SMS code: its JSON (toString) is the payload that is encrypted and sent.
 */
public class AmendPhoneLoginBean {
    private final String mobile;
    private final String code;
    private final String pwd;

    public AmendPhoneLoginBean(String mobile, String code, String pwd) {
        this.mobile = mobile;
        this.code = code;
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
