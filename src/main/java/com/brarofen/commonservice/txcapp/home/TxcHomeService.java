package com.brarofen.commonservice.txcapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The home module's services (provider /txc_home/HomeServiceImpl).
 */
public interface TxcHomeService extends IProvider {
    void startHomeActivity();

    void checkNewUser(boolean isGoding, boolean isExistenceFrom);

    /** the home activity alive, or null */
    Activity obtainHomeActivity();

    void reportDouyinEvent(String passportId);
}
