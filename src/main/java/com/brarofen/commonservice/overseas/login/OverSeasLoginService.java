package com.brarofen.commonservice.overseas.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /diandian_login/LoginServiceImpl).
 */
public interface OverSeasLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
