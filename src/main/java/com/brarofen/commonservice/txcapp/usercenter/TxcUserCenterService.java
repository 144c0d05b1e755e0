/*
 * Declares the user-center screens another module can open through ARouter; only
 * startWithdrawalsActivity takes the caller's Context, the rest take none.
 */
package com.brarofen.commonservice.txcapp.usercenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's user-center services (provider /txc_usercenter/UserCenterServiceImpl).
 */
public interface TxcUserCenterService extends IProvider {
    void startComplaintsActivityActivity();

    void startBalanceActivity();

    void startIdcardFilledActivity();

    void startWithdrawalsActivity(Context context);

    void startOrderDetailsActivity(String str);
}
