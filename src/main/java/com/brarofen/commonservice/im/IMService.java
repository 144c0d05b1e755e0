package com.brarofen.commonservice.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The IM module's services (provider /common_im/ImServiceImpl).
 */
public interface IMService extends IProvider {
    interface OnImLoginCallBack {
        void loginSuccess();

        void loginError(int code, String msg);
    }

    /** the messages tab */
    Fragment obtainTXCNimSessionFragment();

    void initNim(Application application, boolean isShowStatusBarNotify);

    /** the private chat with the user (account), from a team page or not */
    void startP2PMessageActivity(boolean isFromTeam, String account);

    void moduleImLogin(OnImLoginCallBack onImLoginCallBack);

    void unRegisterObserver();

    void checkNotifyMsg(Context mContext, Intent intent);

    void changeMessageNotification(boolean isOpen);

    void syncDistubAndAnnounceData();

    void openHomeH5Pop(Context context, String url, H5OtherOperateBean h5OtherOperateBean);

    void initQiYuKfSdk();

    void launchQiYuKfPage(Context context, String sourceTitle);

    void launchQiYuKfPage(Context context, String sourceTitle, boolean isClose);

    void loginOutAccont();
}
