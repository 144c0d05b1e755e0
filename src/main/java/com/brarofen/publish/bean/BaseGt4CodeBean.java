/*
 * Holds the five captcha verification values as public fields. The only constructor sets all of
 * them at once, and callers read the fields directly.
 */
package com.brarofen.publish.bean;

/**
 * 描述：获取极验的参数
 *
 */
public class BaseGt4CodeBean {
    /**
     *验证码id
     */
    public String captcha_id;

    /**
     * 流水号
     */
    public String lot_number;

    public String pass_token;

    public String gen_time;

    public String captcha_output;

    public BaseGt4CodeBean(String captchaId, String lotNumber, String passToken, String genTime, String captchaOutput) {
        captcha_id = captchaId;
        lot_number = lotNumber;
        pass_token = passToken;
        gen_time = genTime;
        captcha_output = captchaOutput;
    }

    @Override
    public String toString() {
        // Prints only captcha_id and lot_number, so pass_token, gen_time and captcha_output never
        // appear in the returned string.
        return "Gt4CodeBean{" +
                "captcha_id='" + captcha_id + '\'' +
                ", lot_number='" + lot_number + '\'' +
                '}';
    }
}
