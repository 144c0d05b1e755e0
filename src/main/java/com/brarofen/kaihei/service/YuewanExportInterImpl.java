/*
 * Implements the cross-module service that other modules call to open screens and run actions in
 * this app, mostly by forwarding. init stores a Context that the three Intent-building methods use
 * later, so it has to run before any of them. The other methods hand off to ModelYue, the
 * user-center service, LoginOutUtils, TimerTaskUtil or the APM helper. Intents started from the
 * stored Context carry FLAG_ACTIVITY_NEW_TASK, which Android requires when a start comes from a
 * Context that is not an Activity.
 */
package com.brarofen.kaihei.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.commonservice.txcapp.yuewan.TxcYuewanService;
import com.brarofen.kaihei.ui.activity.GameRankingActivity;
import com.brarofen.kaihei.ui.activity.ImageViewpagerActivity;
import com.brarofen.kaihei.ui.activity.ItemVideoDetailsActivity;
import com.brarofen.kaihei.utils.LoginOutUtils;
import com.brarofen.kaihei.utils.TimerTaskUtil;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.router.yuewan.ModelYue;
import com.brarofen.publish.utils.apm.HSApmHelper;

public class YuewanExportInterImpl implements TxcYuewanService {
    /**
     * Set only by init and null until then; the image, video and ranking launches all build their
     * Intents from it.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startBeginnerPrice99Activity() {
    }

    @Override
    public void startTeacherMainInfoActivity(int gameId) {
        ModelYue.routerToTeacherPager(gameId);
    }

    @Override
    public void startItemImageDetailActivity(int position, String imageDataExport) {
        // The viewer gets the tapped index under "ClickPosition" and the image data string under
        // "ImageDataExport", unchanged from the caller.
        Intent intent = new Intent(mContext, ImageViewpagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ClickPosition", position);
        intent.putExtra("ImageDataExport", imageDataExport);
        mContext.startActivity(intent);
    }

    @Override
    public void startItemVideoDetailActivity(String videoUrlExport) {
        Intent intent = new Intent(mContext, ItemVideoDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", videoUrlExport);
        mContext.startActivity(intent);
    }

    @Override
    public void openOrderPop(int i, Activity activity, int orderType, int orderSource, String orderParam, int orderPrice, int teacherId) {
    }

    @Override
    public void openOneOrderPop(int i, Activity activity, int orderType, int orderSource, String orderParam, int orderPrice, int teacherId) {
    }

    @Override
    public void startLeaderApproveActivity() {
        // The user-center service is looked up on every call and may be absent, in which case the
        // request is dropped without any message.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startServiceListActivity();
        }
    }

    @Override
    public void loginOutAccount(Activity activity) {
        LoginOutUtils.loginout(activity);
    }

    @Override
    public void startEditdataActivity(int gameId) {
        // Same null guard as startLeaderApproveActivity; the game id is passed through unchanged.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startEditdataActivity(gameId);
        }
    }

    @Override
    public void routerToGameRankingActivity() {
        // Any exception from building or starting the ranking Intent is caught and ignored, so the
        // caller gets no sign that nothing opened.
        try {
            Intent intent = new Intent(mContext, GameRankingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void stopTimer() {
        TimerTaskUtil.stopRoomOutTimer();
    }

    @Override
    public void reportRnCustomErr(String name, String type, String msg, String str, String str1) {
        // All five strings go to the APM helper singleton in the same order they arrive.
        HSApmHelper.getInstance().reportRnCustomErr(name, type, msg, str, str1);
    }

}
