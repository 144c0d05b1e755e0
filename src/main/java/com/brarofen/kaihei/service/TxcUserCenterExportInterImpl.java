/*
 * Implements TxcUserCenterService. The complaints screen is started from the context stored by
 * init. The balance, ID-card and withdrawal requests are handed to the common user-center service
 * that ARouterUtil looks up.
 */
package com.brarofen.kaihei.service;

import android.content.Context;
import android.content.Intent;

import com.brarofen.commonservice.txcapp.usercenter.TxcUserCenterService;
import com.brarofen.kaihei.ui.activity.ComplaintsActivity;
import com.brarofen.publish.router.ARouterUtil;

public class TxcUserCenterExportInterImpl implements TxcUserCenterService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startComplaintsActivityActivity() {
        Intent intent = new Intent(mContext, ComplaintsActivity.class);
        // NEW_TASK lets the start work when mContext is not an Activity. If init has not run,
        // mContext is null and this call fails.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void startBalanceActivity() {
        // The service is looked up twice, once for the check and once for the call. If the lookup
        // returns null, the request is dropped with no error.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startBalanceActivity();
        }
    }

    @Override
    public void startIdcardFilledActivity() {
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startUserIDCardFilledActivity();
        }
    }

    @Override
    public void startWithdrawalsActivity(Context context) {
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            // Passes the caller's context rather than mContext, so this path does not depend on
            // init.
            ARouterUtil.navigationCommonUserCenterService().startWithdrawalsActivity(context);
        }
    }

    @Override
    public void startOrderDetailsActivity(String str) {
    }
}
