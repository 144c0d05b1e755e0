package com.brarofen.commonservice.yjld.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjld app flavour, looked up by path; not part of this app.
 */
public interface YuewanYJLDService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
