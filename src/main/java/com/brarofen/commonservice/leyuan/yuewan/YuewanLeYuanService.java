package com.brarofen.commonservice.leyuan.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A flavour app's services (provider /leyuan_yuewan/YuewanServiceImpl): its game ranking.
 */
public interface YuewanLeYuanService extends IProvider {
    void routerToGameRankingActivity();
}
