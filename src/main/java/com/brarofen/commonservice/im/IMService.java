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

    interface OnNimUnreadNumChangedCallBack {
        void getUnreadCount(int unreadCount);
    }

    /** the messages tab */
    Fragment obtainTXCNimSessionFragment();

    void initNim(Application application, boolean isShowStatusBarNotify);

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

    /** the callback gets the unread count now and at each change */
    void addOnNimUnreadNumChangedCallBack(OnNimUnreadNumChangedCallBack callBack);
}
