package com.brarofen.commonservice.musicapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the musicapp app flavour, looked up by path; not part of this app.
 */
public interface HomeService extends IProvider {
    void startHomeActivity(boolean isFromLogin);

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
