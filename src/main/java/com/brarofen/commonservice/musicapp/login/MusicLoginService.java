package com.brarofen.commonservice.musicapp.login;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's services of another app of the family (provider /music_login/LoginServiceImpl).
 */
public interface MusicLoginService extends IProvider {
    /** the screen that binds a phone number */
    Intent routerToNewBindingPhone();
}
