package com.brarofen.commonservice.diandianapp.yuewan;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianapp app flavour, looked up by path; not part of this app.
 */
public interface YuewanService extends IProvider {
    /** the app's game ranking */
    void routerToGameRankingActivity();
}
