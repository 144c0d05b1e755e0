package com.brarofen.commonservice.tuwanjun.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the tuwanjun app flavour, looked up by path; not part of this app.
 */
public interface BraroFenJunHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
