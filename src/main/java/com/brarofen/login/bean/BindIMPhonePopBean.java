package com.brarofen.login.bean;

/**
 * The number to bind and its SMS code.
 */
public class BindIMPhonePopBean {
    private final String mobile;
    private final String code;

    public BindIMPhonePopBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
