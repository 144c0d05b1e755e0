/*
 * Reports verification success with no data, or failure with a type, login data and error text.
 */
package com.brarofen.publish.utils.geetest.inter;

import com.brarofen.publish.bean.txclogin.Login;

public interface VerificationCodeBack {
    void verificationsuccess();
    //type是分发前面  errorType是验证失败的结果
    void verificationfails(int type, Login.DataBean dataBean,String errorType);
}
