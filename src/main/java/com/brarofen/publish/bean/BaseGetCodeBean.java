package com.brarofen.publish.bean;

import com.google.gson.Gson;

/**
 * The request for an SMS code: its JSON (toString) is the payload that is encrypted and sent.
 */
public class BaseGetCodeBean {
    /** the captcha's token, when a captcha was passed */
    private final String captcha;
    private final String mobile;
    private final String areacode;
    private final String platform;

    public BaseGetCodeBean(String captcha, String mobile, String areacode, String platform) {
        this.captcha = captcha;
        this.mobile = mobile;
        this.areacode = areacode;
        this.platform = platform;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
