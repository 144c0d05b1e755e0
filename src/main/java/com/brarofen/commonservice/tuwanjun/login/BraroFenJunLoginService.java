package com.brarofen.commonservice.tuwanjun.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /tuwanjun_login/LoginServiceImpl).
 */
public interface BraroFenJunLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
