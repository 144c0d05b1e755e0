package com.brarofen.commonservice.leyuan.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the leyuan app flavour, looked up by path; not part of this app.
 */
public interface YuewanLeYuanService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
