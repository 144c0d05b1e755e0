package com.brarofen.commonservice.diandianwolfvoiceapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianwolfvoiceapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianWolfVoiceHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
