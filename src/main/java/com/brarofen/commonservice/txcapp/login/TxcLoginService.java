package com.brarofen.commonservice.txcapp.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services (provider /txc_login/LoginServiceImpl).
 */
public interface TxcLoginService extends IProvider {
    void initOnekyLogin();

    boolean getCurrentBuildLogDebugType();

    /** closes the carrier one-key login page */
    void finishAuthActivity();

    void routerToAmend(int requestFrom);

    void routerToCheckPhoneNumActivity(String phone, String tag);

    /** the screen that binds a phone number; it returns the number as its result */
    Intent routerToNewBindingPhone();

    /** the phone login page, with the carrier's masked number if one-key login can give it */
    void routerToLoginByOneKeyLoginUtils(Activity activity);
}
