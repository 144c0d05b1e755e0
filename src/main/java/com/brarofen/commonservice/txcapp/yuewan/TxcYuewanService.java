/*
 * Declares services reached through ARouter: screen launches, order pops on a caller's Activity,
 * sign-out, a countdown stop and an error report.
 */
package com.brarofen.commonservice.txcapp.yuewan;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's services (provider /txc_yuewan/YuewanServiceImpl).
 */
public interface TxcYuewanService extends IProvider {
    void startBeginnerPrice99Activity();

    void startTeacherMainInfoActivity(int gameId);

    void startItemImageDetailActivity(int position, String imageDataExport);

    void startItemVideoDetailActivity(String videoUrlExport);

    /**
     * openOrderPop and openOneOrderPop share one signature, so a caller picks the pop by method
     * name alone; the first int is passed unnamed.
     */
    void openOrderPop(int i, Activity activity, int orderType, int orderSource, String orderParam, int orderPrice, int teacherId);

    void openOneOrderPop(int i, Activity activity, int orderType, int orderSource, String orderParam, int orderPrice, int teacherId);

    void startLeaderApproveActivity();

    void loginOutAccount(Activity activity);

    void startEditdataActivity(int gameId);

    void routerToGameRankingActivity();

    /** stops the room-leave countdown */
    void stopTimer();

    void reportRnCustomErr(String name, String type, String msg, String str, String str1);
}
