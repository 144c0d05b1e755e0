package com.brarofen.commonservice.newwolfapp.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /new_wolf_login/LoginServiceImpl).
 */
public interface NewWolfLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
