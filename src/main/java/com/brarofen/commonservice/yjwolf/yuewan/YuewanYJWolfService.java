package com.brarofen.commonservice.yjwolf.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /yjwolf_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanYJWolfService extends IProvider {
    void routerToGameRankingActivity();
}
