package com.brarofen.publish.bean.txclogin;

import com.google.gson.Gson;

/**
 * The SMS-code login request: its JSON (toString) is the payload that is encrypted and sent.
 */
public class PhoneLoginBean {
    private final String mobile;
    private final String code;

    public PhoneLoginBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
