/*
 * Runs the IM module's startup work when the application is created. If the stored "IfAgreeXieYi"
 * flag is true, it fully initialises the IM SDK through NimHelper, telling it whether this is the
 * main process, and pre-initialises the customer-service SDK. Otherwise it only caches the
 * Application, hands configuration to NIMClient and pre-initialises the customer-service SDK, and
 * any exception is printed and swallowed. attachBaseContext and onTerminate do nothing.
 */
package com.brarofen.nim.app;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.nim.activity.NotificationTransitActivity;
import com.brarofen.nim.demo.NimSDKOptionConfig;
import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.qiyukf.DianQiYuConfigOptions;
import com.brarofen.nim.qiyukf.QiYuKfManager;
import com.brarofen.nim.utils.NimHelper;

public class AppLifecyclesImpl implements AppLifecycles {

    /**
     * application构造方法之后首先被调用
     */
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
        // The flag is read from MMKV storage on every onCreate, so the branch taken can differ
        // between launches.
        if (MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi")) {
            //是否在主进程
            boolean mainProcess = SystemUtil.inMainProcess(application);
            //初始化SDK
            NimHelper.initNim(application, true, mainProcess);
            QiYuKfManager.preInitSdk(application, new DianQiYuConfigOptions(NotificationTransitActivity.class));
            // Returning here keeps the config-only steps below from also running after a full
            // initialisation.
            return;
        }
        //存储Application对象
        try {
            DemoCache.setContext(application);
            // No login info is passed, so the SDK is configured without logging in an account;
            // options are built with NotificationTransitActivity as the notification target.
            NIMClient.config(application, null, NimSDKOptionConfig.getSDKOptions(NotificationTransitActivity.class, application));
            QiYuKfManager.preInitSdk(application, new DianQiYuConfigOptions(NotificationTransitActivity.class));
        } catch (Exception e) {
            // A failure here only prints a stack trace, and the customer-service pre-init on the
            // line above is skipped if an earlier step threw.
            e.printStackTrace();
        }
    }

    /**
     * application退出后被调用
     */
    @Override
    public void onTerminate(Application application) {

    }
}
