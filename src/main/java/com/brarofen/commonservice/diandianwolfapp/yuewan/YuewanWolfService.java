package com.brarofen.commonservice.diandianwolfapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /diandian_wolf_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanWolfService extends IProvider {
    void routerToGameRankingActivity();
}
