package com.brarofen.commonservice.yjld.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /yjld_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanYJLDService extends IProvider {
    void routerToGameRankingActivity();
}
