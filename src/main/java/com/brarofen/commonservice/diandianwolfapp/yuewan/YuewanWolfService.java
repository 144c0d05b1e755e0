package com.brarofen.commonservice.diandianwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianwolfapp app flavour, looked up by path; not part of this app.
 */
public interface YuewanWolfService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
