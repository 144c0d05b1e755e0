package com.brarofen.commonservice.diandianapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /diandian_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanService extends IProvider {
    void routerToGameRankingActivity();
}
