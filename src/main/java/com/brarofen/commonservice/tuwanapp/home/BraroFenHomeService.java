package com.brarofen.commonservice.tuwanapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the tuwanapp app flavour, looked up by path; not part of this app.
 */
public interface BraroFenHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
