/*
 * Serves TxcHomeService calls by starting or finding the home screen, and forwards new-user checks
 * and a recharge report to PublicUtils. init must run before startHomeActivity, because the start
 * uses the stored context. A static approved-mode flag picks OppoHomeActivity or HomeActivity each
 * time it is read, in both the start path and the lookup path.
 */
package com.brarofen.kaihei.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.android.base.AppManager;
import com.brarofen.commonservice.txcapp.home.TxcHomeService;
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity;
import com.brarofen.kaihei.ui.activitykotlin.OppoHomeActivity;
import com.brarofen.publish.bean.BaseQuitHomeBean;
import com.brarofen.publish.bean.JoinInRoomBean;
import com.brarofen.publish.router.yuewan.ModelYue;
import com.brarofen.publish.utils.AppInfoUtil;
import com.brarofen.publish.utils.PublicUtils;

public class HomeExportInterImpl implements TxcHomeService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startHomeActivity() {
        // The flag is read on every call, so a start and a later obtainHomeActivity agree only if
        // the flag has not changed in between.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            Intent intent = new Intent(mContext, OppoHomeActivity.class);
            // NEW_TASK lets startActivity succeed even when the stored context is not an Activity,
            // for example an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void checkNewUser(boolean isGoding, boolean isExistenceFrom) {
        PublicUtils.checkIsNewUser(bean -> {
            boolean booIsNewUser = bean.isBooIsNewUser();
            JoinInRoomBean joinInRoomBean = bean.getJoinInRoomBean();
            int is_u3d = bean.getIs_u3d();
            // The first constructor argument is always true, and the other three come straight
            // from the check result. Routing to the home screen happens inside the callback, so it
            // waits until checkIsNewUser delivers its bean.
            BaseQuitHomeBean baseQuitHomeBean = new BaseQuitHomeBean(true, booIsNewUser, joinInRoomBean, is_u3d);
            ModelYue.routerToHomeActivity(baseQuitHomeBean);
        }, isGoding, isExistenceFrom);
    }

    @Override
    public Activity obtainHomeActivity() {
        // Whatever AppManager returns when no instance of the chosen class is tracked is passed
        // back unchanged.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            return AppManager.getAppManager().findActivity(OppoHomeActivity.class);
        } else {
            return AppManager.getAppManager().findActivity(HomeActivity.class);
        }
    }

    @Override
    public void reportDouyinEvent(String passportId) {
        PublicUtils.reportDouyinRechargeEvent(passportId);
    }
}
