package com.brarofen.commonservice.tuwanapp.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /brarofen_login/LoginServiceImpl).
 */
public interface BraroFenLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
