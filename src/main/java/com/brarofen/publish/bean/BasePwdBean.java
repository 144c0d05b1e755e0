package com.brarofen.publish.bean;

public class BasePwdBean extends BaseGeetestBean {
    String u;
    String p;

    /**
     * The three captcha values go to the BaseGeetestBean constructor; u and p are kept in this
     * class's own package-private fields.
     */
    public BasePwdBean(String u, String p, String captchaId, String lotNumber, String passToken) {
        super(captchaId, lotNumber, passToken);
        this.u = u;
        this.p = p;
    }

    @Override
    public String toString() {
        // the password is masked so it never ends up in logs
        return "AccPwdRequestCodeBean{" +
                "u='" + u + '\'' +
                ", p='" + (p == null ? null : "***") + '\'' +
                '}';
    }


}
