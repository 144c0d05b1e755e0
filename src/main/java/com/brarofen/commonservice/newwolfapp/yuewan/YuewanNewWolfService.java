package com.brarofen.commonservice.newwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /new_wolf_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanNewWolfService extends IProvider {
    void routerToGameRankingActivity();
}
