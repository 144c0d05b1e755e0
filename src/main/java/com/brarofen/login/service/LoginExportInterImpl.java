/*
 * Exposes login-module navigation to other modules through the TxcLoginService interface. Routing
 * calls are passed on to ModelYue or ModelLogin, and routerToNewBindingPhone builds an Intent from
 * the context stored by init. The one-key route first refreshes phone info through OneKeyUtils and
 * then opens phone login from its callback.
 */
package com.brarofen.login.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.android.uitl.onelogin.GetPhoneInfo;
import com.brarofen.commonservice.txcapp.login.TxcLoginService;
import com.brarofen.login.activity.NewBindPhoneActivity;
import com.brarofen.publish.router.login.ModelLogin;
import com.brarofen.publish.router.yuewan.ModelYue;
import com.brarofen.publish.utils.OneKeyUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LoginExportInterImpl implements TxcLoginService {

    private Context mContext;

    @Override
    public void init(Context context) {
        // init must run before routerToNewBindingPhone, because that method builds its Intent from
        // this field.
        this.mContext = context;
    }

    @Override
    public void initOnekyLogin() {

    }

    @Override
    public boolean getCurrentBuildLogDebugType() {
        return false;
    }

    @Override
    public void finishAuthActivity() {

    }

    @Override
    public void routerToAmend(int requestFrom) {
        ModelYue.routerToAmend(requestFrom);
    }

    @Override
    public void routerToCheckPhoneNumActivity(String phone, String tag) {
        ModelYue.routerToCheckPhoneNumActivity(phone, tag);
    }

    @Override
    public Intent routerToNewBindingPhone() {
        return new Intent(mContext, NewBindPhoneActivity.class);
    }

    @Override
    public void routerToLoginByOneKeyLoginUtils(Activity activity) {
        // The callback ignores statusMsg and routes to phone login whatever info it receives, so
        // the target screen must cope with failed or empty phone info.
        OneKeyUtils.flushPhoneInfo(3000, new Function2<GetPhoneInfo, String, Unit>() {
            @Override
            public Unit invoke(GetPhoneInfo info, String statusMsg) {
                ModelLogin.routerToPhoneLoginByAnim(activity,info);
                // The callback returns null where Kotlin expects Unit.
                return null;
            }
        });
    }
}
