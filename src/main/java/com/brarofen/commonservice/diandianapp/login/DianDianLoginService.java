package com.brarofen.commonservice.diandianapp.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /diandian_login/LoginServiceImpl).
 */
public interface DianDianLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
