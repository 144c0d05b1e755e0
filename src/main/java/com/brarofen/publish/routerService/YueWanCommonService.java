package com.brarofen.publish.routerService;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services to other modules (provider /yuewan/common_service).
 */
public interface YueWanCommonService extends IProvider {
    void getTGID();

    void showLocation();

    void clearUserAccountAndToken();

    /** the home activity alive, or null */
    Activity getHomeActivityInstance();
}
