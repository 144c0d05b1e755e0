package com.brarofen.commonservice.yjwolf.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjwolf app flavour, looked up by path; not part of this app.
 */
public interface YuewanYJWolfService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
