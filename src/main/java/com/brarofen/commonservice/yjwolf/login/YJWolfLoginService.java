package com.brarofen.commonservice.yjwolf.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /yjwolf_login/LoginServiceImpl).
 */
public interface YJWolfLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
