/*
 * Start-up calls to YueWanService, each made on an io thread with replies delivered on the main
 * thread. Only getTGID acts on its reply; the other two results are ignored.
 */
package com.brarofen.kaihei.utils;

import android.text.TextUtils;

import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.kaihei.entity.ErrorMsgBean;
import com.brarofen.kaihei.service.YueWanService;
import com.brarofen.publish.bean.BaseGetTGIDBean;
import com.brarofen.publish.bean.ErrorBean;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey;

/**
 * Start-up reports to the server.
 */
public class NetUtils {
    /** reports the channel the app runs under */
    public static void reportRealChannel() {
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .reportRealChannel()
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<ErrorBean>());
    }

    /** asks the server for this install's channel id (tgid) once, and keeps it: requests send it */
    public static void getTGID() {
        // Once a tgid is stored, later calls return without a request. Until a successful reply
        // stores one, every call asks again.
        if (!TextUtils.isEmpty(MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_TGID))) {
            return;
        }
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .getUmengQuCookie(AppUtil.getUMChannelCode(), ReportUtils.getUUID(), "")
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseGetTGIDBean>() {
                    @Override
                    public void onNext(BaseGetTGIDBean bean) {
                        // Only a non-empty tgid from an error-0 reply is stored. Failed or empty
                        // replies store nothing, so the next call retries.
                        if (bean.getError() == 0 && !TextUtils.isEmpty(bean.getTgid())) {
                            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_TGID, bean.getTgid());
                        }
                    }
                });
    }

    /** reports this device (its MAC, model and the app's platform) to the server */
    public static void addOddsMac(String mac) {
        // Integer.parseInt throws NumberFormatException when the platform string is not a whole
        // number, and then no request is made.
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .bindDevice(mac, 1, SystemUtil.getSystemModel(), Integer.parseInt(PlatformUtil.getPlatform()), 0, 0, 0)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<ErrorMsgBean>());
    }
}
