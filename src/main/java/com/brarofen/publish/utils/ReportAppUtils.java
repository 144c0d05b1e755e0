/*
 * Collects device identifiers and channel data and posts them to CommonService endpoints: a
 * channel report, an app-market install report, a MAC binding and a MAC blacklist check. Each
 * public method does its work inside a ReportUtils.prepareMac callback, so identifiers are read
 * only once that step calls back; reportHuaWei checks its channel before waiting. Results are kept
 * in MmkvConfigUtils, namely the channel-report flag that PublicUtils.getIfReportChannel reads and
 * the latest MAC address, and a failed blacklist check is shown as a toast and an EventBus event.
 */
package com.brarofen.publish.utils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DeviceUtils;
import com.brarofen.android.uitl.LocalAddressUtil;
import com.brarofen.android.uitl.NetworkUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.CommonService;
import com.brarofen.publish.bean.BaseCheckMacBean;
import com.brarofen.publish.bean.EmptyBean;
import com.brarofen.publish.bean.ErrorBean;
import com.brarofen.publish.bean.event.EvenTagBean;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 上报app应用信息util
 */
public class ReportAppUtils {

    /**
     * Content provider queried with this app's package name as the only selection argument; the
     * column indices below read its first row.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /** 上报华为的参数 */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;

    /**
     * 上报抖音
     */
    public static void reportDouYin(int isUpdate) {
        /** 获取mac地址后的回调 */
        ReportUtils.prepareMac(() -> {
            String android_id;
            String imei1 = ReportUtils.getIMEI(0);/** 第一个 */
            String imei2 = ReportUtils.getIMEI(1);/** 第二个 */
            // IMEIs are joined with a comma: both present gives "a,b", only the first "a,", only
            // the second "b", none "".
            String mIMEIS = (TextUtils.isEmpty(imei1) ? "" : (imei1 + ",")) + (TextUtils.isEmpty(imei2) ? "" : imei2);
            android_id = ReportUtils.getAndroidID();
            String mMac = ReportUtils.getMax();
            String openudid = DeviceUtils.getUmengOaid(AppContext.mAppContext);
            String channel_id = ReportUtils.getUDID();
            // Falls back to a UUID when the UDID is empty.
            channel_id = TextUtils.isEmpty(channel_id) ? ReportUtils.getUUID() : channel_id;
            String mCode = AppUtil.getVersionCode(AppContext.mAppContext) + "";
            String channel_alias = ReportUtils.getUMChannelCode();
            // Only channels "51010" and "800" get a packet_name_id, each from its own channel
            // reader; all others send "".
            String packet_name_id = "";
            /** 渠道专用packet_name_id */
            if ("51010".equals(channel_alias)) {
                packet_name_id = HumeSDK.getChannel(AppContext.mAppContext);
            } else if ("800".equals(channel_alias)) {
                packet_name_id = ChannelReaderUtil.getChannel(AppContext.mAppContext);
            }
            String user_id = MmkvConfigUtils.getInstance().readString("newudid");
            String ip_addr = LocalAddressUtil.getIpv6();
            // Null or empty optional values are sent as ""; android_id is passed twice, in the
            // third and last positions, and isUpdate is forwarded unchanged.
            CommonServiceFactory
                    .getInstance()
                    .createService(CommonService.class)
                    .reportChannel("json", mIMEIS, android_id, mMac, openudid, channel_id, "com.brarofen.txc", mCode, channel_alias, isUpdate, TextUtils.isEmpty(packet_name_id) ? "" : packet_name_id, user_id, TextUtils.isEmpty(ip_addr) ? "" : ip_addr, android_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<EmptyBean>() {
                        @Override
                        public void onNext(EmptyBean baseAppNewListBean) {
                            super.onNext(baseAppNewListBean);
                            // Marks the channel as reported only on success; an error leaves the
                            // flag unset so a later check can report again.
                            MmkvConfigUtils.getInstance().writeBoolean("IfReportChannel", true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                    });
        });
    }


    /**
     * 上报华为
     */
    public static void reportHuaWei() {
        /** 获取渠道 */
        String umeng = ReportUtils.getUMChannelCode();
        // Only channel "002" is reported; the check runs before prepareMac, so other channels
        // never wait for it.
        if (!umeng.equals("002")) {
            return;
        }
        /** 获取mac地址后的回调 */
        ReportUtils.prepareMac(() -> {
            /** 查询华为渠道参数 */
            Cursor cursor = null;
            try {
                Uri contentUrl = Uri.parse(PROVIDER_URI);
                cursor = AppContext.mAppContext.getContentResolver().query(contentUrl, null, null,
                        new String[]{PlatformUtil.getPacketName()}, null);
                if (cursor != null) {
                    // With an empty cursor, getString throws and the catch below ends the report
                    // with nothing sent.
                    cursor.moveToFirst();
                    String enterAgTime = cursor.getString(INDEX_ENTER_AG_TIME);
                    String installedFinishTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    String startDownloadTime = cursor.getString(INDEX_START_DOWNLOAD_TIME);
                    String trackId = cursor.getString(INDEX_TRACKID);
                    // Null or empty columns are sent as empty strings; the response is ignored.
                    CommonServiceFactory
                            .getInstance()
                            .createService(CommonService.class)
                            .reportHauWei("json", TextUtils.isEmpty(enterAgTime) ? "" : enterAgTime, TextUtils.isEmpty(installedFinishTime) ? "" : installedFinishTime, TextUtils.isEmpty(startDownloadTime) ? "" : startDownloadTime, TextUtils.isEmpty(trackId) ? "" : trackId)
                            .compose(RxUtil.io_main())
                            .subscribe(new CommonObserver<ErrorBean>() {
                                @Override
                                public void onNext(ErrorBean baseReportChanBean) {
                                    super.onNext(baseReportChanBean);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                }
                            });
                }
            } catch (Exception exception) {
                /** 查询失败时不上报 */
            } finally {
                // The cursor is closed in finally on both the success and the failure path, and
                // errors from close are ignored.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    /** 关闭失败忽略 */
                }
            }
        });
    }

    /**
     * 判断并有条件的上报mac并绑定服务器
     */
    public static void reportMac() {
        ReportUtils.prepareMac(() -> {
            // The MAC is stored before the request, so it is kept even if binding fails.
            String mac = DeviceUtils.getNewMac();
            /** 记录当前最新的mac地址 */
            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.MMKV_DEVICE_MAC_ADDRESS, mac);
            String token = MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_DEVICE_TOKEN);
            /** 上报mac给服务器 */
            CommonServiceFactory
                    .getInstance()
                    .createService(CommonService.class)
                    .bindDevice(mac, 1, token, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<EmptyBean>() {
                        @Override
                        public void onNext(EmptyBean objectResBean) {
                            super.onNext(objectResBean);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        });
    }

    /***
     * 检测设备黑名单，异常时提示并发送事件
     */
    public static void checkBlackMac() {
        ReportUtils.prepareMac(() -> {
            // As in reportMac, the newest MAC is stored before the request.
            String mac = DeviceUtils.getNewMac();
            /** 记录当前最新的mac地址 */
            MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.MMKV_DEVICE_MAC_ADDRESS, mac);
            /** 检测设备黑名单 */
            CommonServiceFactory
                    .getInstance()
                    .createService(CommonService.class)
                    .checkMac(mac, NetworkUtil.isWifiConnected(AppContext.mAppContext) ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BaseCheckMacBean>() {
                        @Override
                        public void onNext(BaseCheckMacBean checkMacBean) {
                            super.onNext(checkMacBean);
                            // A null bean or error 0 means the device passed; any other error
                            // shows the server message, or "设备异常" when it is empty, and posts
                            // EvenTagBean(5004) to EventBus subscribers.
                            if (checkMacBean != null && checkMacBean.getError() != 0) {
                                BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(checkMacBean.getError_msg()) ? "设备异常" : checkMacBean.getError_msg());
                                EventBus.getDefault().post(new EvenTagBean(5004));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A network failure goes only to the base observer; no toast or event
                            // is sent.
                            super.onError(t);
                        }
                    });
        });
    }
}
