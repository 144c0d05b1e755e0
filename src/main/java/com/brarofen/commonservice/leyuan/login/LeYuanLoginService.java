package com.brarofen.commonservice.leyuan.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /leyuan_login/LoginServiceImpl).
 */
public interface LeYuanLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();

    /** the home background music was started or stopped */
    void flushBGMState(boolean play);
}
