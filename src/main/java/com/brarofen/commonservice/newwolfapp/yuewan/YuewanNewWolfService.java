package com.brarofen.commonservice.newwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the newwolfapp app flavour, looked up by path; not part of this app.
 */
public interface YuewanNewWolfService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
