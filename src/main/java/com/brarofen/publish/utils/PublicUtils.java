/*
 * Static helpers shared across the app: they read and migrate flags and the login cookie from the
 * older SP stores into MMKV, build image spans and screen geometry for views, check task, tablet
 * and foldable state, and send invite, room and ad-conversion requests through CommonService with
 * RxJava observers. The cookie string is shared state: simulatedAccountLogin writes it with a
 * "Brarofen_Passport=" prefix, getCookieStr returns it as stored, getSocketCookieStr strips the
 * prefix and clearCookieStr deletes it. Network calls return at once and deliver results on the
 * main thread, so checkIsNewUser hands its outcome to an IsNewUserInter callback instead of
 * returning it.
 */
package com.brarofen.publish.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.DeviceUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.publish.bean.BaseQuitHomeBean;
import com.brarofen.publish.router.yuewan.ModelYue;
import com.brarofen.android.uitl.ReportUtils;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.widget.MyImageSpan;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.CommonService;
import com.brarofen.publish.bean.BaseAppNewListBean;
import com.brarofen.publish.bean.BaseIsNewUserBean;
import com.brarofen.publish.bean.BaseItemRoomInfoBean;
import com.brarofen.publish.bean.BaseQuitLoginBean;
import com.brarofen.publish.bean.EmptyBean;
import com.brarofen.publish.bean.ErrorBean;
import com.brarofen.publish.bean.JoinInRoomBean;
import com.brarofen.publish.net.cookies.MyCookieJarImpl;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;
import com.brarofen.publish.utils.sp.SPDataUtils;
import com.brarofen.publish.utils.sp.SPInfosUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 工具类
 */
public class PublicUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private PublicUtils() {
    }

    /**
     * 用图片替换字符串
     */
    public static SpannableStringBuilder replaceTextToPic(Context mContext, String input, String regex, int replacePicId) {
        // The builder starts as a copy of the whole input; matched text stays in place and only
        // gets an image span over it, so the length and all indices are unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        //用于匹配文本
        Pattern imgPattern = Pattern.compile(regex);
        //创建匹配对象
        Matcher imgMatcher = imgPattern.matcher(input);
        // Each match gets its own span, e.g. regex "ab" on "xabyab" covers 1 to 3 and 4 to 6; a
        // zero-length match would make setSpan throw, since exclusive-exclusive spans may not be
        // empty.
        while (imgMatcher.find()) {
            builder.setSpan(new MyImageSpan(mContext, replacePicId), imgMatcher.start(), imgMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取连接socket的cookie
     */
    public static String getSocketCookieStr() {
        // Reads MMKV only, so a cookie still held only in SP is not seen here until getCookieStr
        // has migrated it.
        String cookies = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE);
        // Every occurrence of the prefix is removed. For example "Brarofen_Passport=abc" becomes
        // "abc", which undoes what simulatedAccountLogin stores.
        if (cookies.contains("Brarofen_Passport=")) {
            cookies = cookies.replace("Brarofen_Passport=", "");
        }
        return cookies;
    }

    /**
     * 清除当前账号下的 cookie
     */
    public static void clearCookieStr() {
        // Clears three places in turn: the cookie jar, the stored cookie string, then the WebView
        // cookie store.
        MyCookieJarImpl.clearCookies();
        MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_COOKIE);

        // The WebView cookies are removed on a background thread, so they may still exist for a
        // moment after this method returns.
        ThreadUtils.runOnSubThread(() -> {
            CookieManager cookie = CookieManager.getInstance();
            if (cookie != null) {
                cookie.removeSessionCookie();
                cookie.removeAllCookie();
            }
        });
    }

    /**
     * 是否同意隐私协议
     */
    public static boolean ifAgreeXieYiSP() {
        // MMKV is checked first; only a true value found in SP is copied across, so a false answer
        // reads SP again on every call.
        if (MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi")) {
            return true;
        } else {
            /** 读取SP中的旧数据 */
            boolean ifAgree = SPDataUtils.getInstance().readBoolean("IfAgreeXieYi");
            if (ifAgree) {
                /** 保存到mmkv，更新版本迁移*/
                MmkvConfigUtils.getInstance().writeBoolean("IfAgreeXieYi", true);
            }
            return ifAgree;
        }
    }

    /**
     * 获取cookie
     */
    public static String getCookieStr() {
        /** 默认是使用MMkv,第一次重SP迁移到MMkv，所以判断 */
        String mCookies = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE);
        // Any non-empty MMKV value wins, so SP is read only until the first migration succeeds.
        if (!TextUtils.isEmpty(mCookies)) {
            return mCookies;
        }
        /** 读取SP中的信息 */
        mCookies = SPInfosUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE);
        /** 存到MMkv中 */
        if (!TextUtils.isEmpty(mCookies)) {
            // Copy, then blank SP: the next call returns from MMKV, and a cookie later removed by
            // clearCookieStr is not brought back from SP; when both stores are empty, the SP value
            // is returned as read.
            MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, mCookies);
            /** 清空SP中的cookie */
            SPInfosUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "");
        }
        return mCookies;
    }

    /**
     * 是否上报了app信息
     */
    public static boolean getIfReportChannel() {
        /** 默认是使用MMkv,第一次重SP迁移到MMkv，所以判断 */
        if (MmkvConfigUtils.getInstance().readBoolean("IfReportChannel")) {
            return true;
        }
        /** 读取SP中的信息 */
        boolean ifReport = SPInfosUtils.getInstance().readBoolean("IfReportChannel");
        /** 如果有了存储到MMkv */
        if (ifReport) {
            // Same one-way migration as ifAgreeXieYiSP, but the old flag comes from SPInfosUtils;
            // ReportAppUtils.reportDouYin also sets the MMKV flag itself after a successful
            // report.
            MmkvConfigUtils.getInstance().writeBoolean("IfReportChannel", true);
        }
        return ifReport;
    }


    /**
     * 获取myRl在屏幕中的中心点
     */
    public static int getMatchCenterY(Context mContext, View myRl) {
        Rect rect = new Rect();
        myRl.getGlobalVisibleRect(rect);
        int mDp_43 = DimensionUtil.dp2px(43);
        // Global top of the view plus 43dp, e.g. top 500px at density 3 gives 500 + 129 = 629.
        return rect.top + mDp_43;
    }

    /**
     * 获取对角线的距离
     */
    public static int getViewRadius(Context mContext, View myRl) {
        Rect rect = new Rect();
        myRl.getGlobalVisibleRect(rect);
        int screenW = DimensionUtil.screenWidth();
        int screenH = DimensionUtil.getRealScreenHeight();
        int mDp_43 = DimensionUtil.dp2px(43);

        // Vertical distance from 43dp below the view's top to the screen bottom; with half the
        // screen width it gives the distance from that point to a bottom corner.
        int leftY = screenH - rect.top - mDp_43;
        // Integer halving of the width and the +0.5 before the cast round to whole pixels:
        // 1080x2340, top 500 and 43dp = 129 give sqrt(540² + 1711²) ≈ 1794.19, returned as 1794.
        return (int) (Math.sqrt(Math.pow(screenW / 2, 2) + Math.pow(leftY, 2)) + 0.5);
    }


    /**
     * 获取对角线距离相对中心点距离的缩放比例
     */
    public static float getViewScalex(Context mContext, View myRl) {
        Rect rect = new Rect();
        myRl.getGlobalVisibleRect(rect);
        int screenW = DimensionUtil.screenWidth();
        int screenH = DimensionUtil.getRealScreenHeight();
        int mDp_43 = DimensionUtil.dp2px(43);   // 中心点
        int mDp_237 = DimensionUtil.dp2px(237);

        // Distance from 237dp below the top to the bottom edge, compared next with the centre
        // point's own distance from the screen top; the larger of the two is used.
        int leftY = screenH - rect.top - mDp_237;
        int mLeftYMax = rect.top + mDp_43;

        // With 1080x2340, top 500 and density 3: leftY = 2340 − 500 − 711 = 1129, mLeftYMax = 629,
        // sqrt(540² + 1129²) ≈ 1251.496, which rounds to 1251.
        int radio = (int) (Math.sqrt(Math.pow(screenW / 2, 2) + Math.pow(Math.max(leftY, mLeftYMax), 2)) + 0.5);
        // Ratio of that radius to 43dp, e.g. 1251 / 129 ≈ 9.70; the float cast keeps the fraction.
        return radio / (float) mDp_43;
    }


    /**
     * 返回一个小于指定数的非负整数
     *
     * @param max 上界
     */
    public static int getNum(int max) {
        // Zero or a negative bound returns 0 instead of letting nextInt throw; e.g. getNum(5)
        // gives a value from 0 to 4.
        if (max > 0) {
            Random random = new Random();
            return random.nextInt(max);
        }
        return 0;
    }

    /**
     * 返回指定数字的乱序数组
     */
    public static Integer[] getRandomArray(int arrayLength) {
        // Filled with 0 to arrayLength − 1; a negative length throws NegativeArraySizeException
        // and zero gives an empty array.
        Integer[] temp = new Integer[arrayLength];
        for (int x = 0; x < temp.length; x++) {
            temp[x] = x;
        }
        //打乱顺序产生随机数组
        Collections.shuffle(Arrays.asList(temp));
        // Arrays.asList is backed by temp, so shuffling the list reorders temp itself;
        // getRandomArray(3) returns a permutation such as {2, 0, 1}.
        return temp;
    }

    /**
     * 模拟多账号登录
     */
    public static void simulatedAccountLogin(String cookieStr, int uid) {
        // Overwrites the one stored cookie and the current uid; the cookie jar and WebView cookies
        // are left as they are, unlike in clearCookieStr.
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=" + cookieStr);
        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, uid);
    }

    /**
     * 上报邀请链接，typeid为1时只上报一次
     */
    public static void reportFissionULink(Context mContext, int typeid) {
        // For typeid 1 the UMLink flag stops repeat reports; any other typeid reports on every
        // call.
        if (typeid == 1) {
            /** 如果已经上报了其它不用再上报 */
            if (MmkvConfigUtils.getInstance().readBoolean("UMLink")) {
                return;
            }
        }
        ReportUtils.getUMLinkStr(mContext, mUMLinkStr -> {
            // An empty link sends nothing and leaves the flag unset, so a later call with typeid 1
            // tries again.
            if (!TextUtils.isEmpty(mUMLinkStr)) {
                CommonServiceFactory
                        .getInstance()
                        .createService(CommonService.class)
                        .reportInvite(typeid, mUMLinkStr)
                        .compose(RxUtil.io_main())
                        .subscribe(new CommonObserver<EmptyBean>() {
                            @Override
                            public void onNext(EmptyBean baseAppNewListBean) {
                                super.onNext(baseAppNewListBean);
                                if (typeid == 1) {
                                    // The flag is set only after a successful response, so a
                                    // failed request is retried on the next call.
                                    MmkvConfigUtils.getInstance().writeBoolean("UMLink", true);
                                }
                            }
                        });
            }
        });
    }


    /**
     * 点击推荐房间广告跳链接
     */
    public static void onClickBannerJumpRoom(Context mContext, int channelId) {
        // Fetches the room by channel id; on success the chat room is opened with a JoinInRoomBean
        // built from the returned typeid and channel_name and passed as JSON.
        CommonServiceFactory
                .getInstance()
                .createService(CommonService.class)
                .getItemRoomInfo(channelId, "json")
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<BaseItemRoomInfoBean>() {
                    @Override
                    public void onNext(BaseItemRoomInfoBean roomInfoBean) {
                        super.onNext(roomInfoBean);
                        // The common dialog is dismissed on both the success and the error path.
                        CommonDialog.cancelDialog();
                        if (roomInfoBean.getData() != null) {
                            BaseAppNewListBean.DataBean bean = roomInfoBean.getData();
                            ARouterUtil.navigationChatRoomService().jumpChatRoomActivity(mContext, null, GsonUtil.toJson(new JoinInRoomBean(bean.getTypeid(), bean.getChannel_name(), 0, true)));
                        } else {
                            // With no data the room is not opened and a failure toast is shown
                            // instead.
                            BaseToastUtils.getInstance().showToast("聊天室详情获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        CommonDialog.cancelDialog();
                    }
                });
    }

    /**
     * 是否为应用市场
     */
    public static boolean isApplicationMarket() {
        String packetNet = AppUtil.getUMChannelCode();
        // True only for the exact channel code "51011"; checkIsNewUser uses this to gate its
        // market path.
        if (packetNet.equals("51011")) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否为新用户
     */
    public static void checkIsNewUser(IsNewUserInter isNewInter, boolean ifSend, boolean ifisMarket) {
        // The register event is attempted whenever either flag is set; reportDouyinRegisterEvent
        // then returns early unless the channel code is "51010".
        if (ifSend || ifisMarket) {
            /** 抖音注册事件上报 */
            reportDouyinRegisterEvent();
        }
        // The server check runs for ifSend, or for ifisMarket only on channel "51011"; e.g. ifSend
        // false and ifisMarket true on another channel attempts the register event but hands the
        // callback a default BaseQuitLoginBean at once.
        if (ifSend || (isApplicationMarket() && ifisMarket)) {/** 注册使用，应用商店登录使用 */
            CommonServiceFactory
                    .getInstance()
                    .createService(CommonService.class)
                    .checkIsNewUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BaseIsNewUserBean>() {
                        @Override
                        public void onNext(BaseIsNewUserBean baseBean) {
                            super.onNext(baseBean);
                            // Error 0 is success; a null bean, a non-zero error or onError each
                            // end with one finish call carrying a default BaseQuitLoginBean.
                            if (baseBean != null && baseBean.getError() == 0) {
                                // The uid is stored before the callback runs, while avatar, VIP,
                                // name and teacher flag are written only after finish returns, so
                                // the callback sees the new uid but not the new profile values.
                                MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, baseBean.getData().getUid());
                                if (baseBean.getData().getIscheck() == 0) {
                                    final JoinInRoomBean joinInRoomBean;
                                    // A room is attached only when typeId > 0 and the channel is
                                    // non-empty; otherwise the bean carries null.
                                    if (baseBean.getData().getTypeId() > 0 && !TextUtils.isEmpty(baseBean.getData().getChannel())) {
                                        joinInRoomBean = new JoinInRoomBean(baseBean.getData().getTypeId(), baseBean.getData().getChannel(), 0, true);
                                    } else {
                                        joinInRoomBean = null;
                                    }
                                    // isjump 1 sets the login flag; an ischeck other than 0 skips
                                    // all of this and sends the default bean.
                                    final boolean islogin = baseBean.getData().getIsjump() == 1;
                                    isNewInter.finish(new BaseQuitLoginBean(true, islogin, joinInRoomBean, baseBean.getData().getIs_u3d()));
                                } else {
                                    isNewInter.finish(new BaseQuitLoginBean());
                                }
                                //写入数据
                                MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_CURENT_AVATOR, baseBean.getData().getAvatar());
                                MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_VIP, baseBean.getData().getPlayvip());
                                MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_USER_NAME, baseBean.getData().getNickname());
                                MmkvDataUtils.getInstance().writeBoolean(MmkvDataKey.DATAKEY_IFISTEACHER, baseBean.getData().getIsteacher() == 1);
                            } else {
                                isNewInter.finish(new BaseQuitLoginBean());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            isNewInter.finish(new BaseQuitLoginBean());
                        }


                    });
        } else {/** 登录使用，应用商店登录使用 */
            isNewInter.finish(new BaseQuitLoginBean());
        }
    }

    /**
     * 新用户检测结果回调
     */
    public interface IsNewUserInter {
        /**
         * 返回状态值
         */
        void finish(BaseQuitLoginBean quitLoginBean);
    }

    /** whether this is the LeYuan app */
    public static boolean isLeYuanApp() {
        // Compares with the platform id "124"; a null platform gives false, since equals is called
        // on the literal.
        return "124".equals(PlatformUtil.getPlatform());
    }

    /**
     * Home after the profile completion: a new account (directJoinGame) joins its first room
     * straight away, a returning one (isBackUser) does not.
     */
    public static void arouterHomeActivity(boolean directJoinGame, boolean isBackUser) {
        // The join flag passed is directJoinGame && !isBackUser, e.g. (true, false) gives true and
        // (true, true) gives false; the room bean is null and the last field 0.
        ModelYue.routerToHomeActivity(new BaseQuitHomeBean(true, directJoinGame && !isBackUser, null, 0));
    }

    /************************** 广告上报 **********************************/
    /**
     * 抖音上报注册事件
     */
    public static void reportDouyinRegisterEvent() {
        /** 如果是抖音渠道上报 */
        if (!"51010".equals(ChannelReaderUtil.getChannel(AppContext.mAppContext))) {
            // The channel read through ChannelReaderUtil must be "51010"; any other channel, or
            // null, returns without reporting.
            return;
        }
        // The SDK event is recorded first, then the same registration goes to the server with the
        // Android ID, package name, OAID and the constant 2; the response is not inspected.
        ConvertReportHelper.onEventRegister("register", true);
        //传递给后台上传服务器
        CommonServiceFactory
                .getInstance()
                .createService(CommonService.class)
                .reportDouyinRegisterEvent(ReportUtils.getAndroidID(), PlatformUtil.getPacketName(), DeviceUtils.getUmengOaid(AppContext.mAppContext), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorBean>() {
                    @Override
                    public void onNext(ErrorBean baseFateMsgBean) {
                        super.onNext(baseFateMsgBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }


    /**
     * 抖音上报充值事件
     */
    public static void reportDouyinRechargeEvent(String info) {
        // The try covers parsing: malformed JSON or a missing "type" throws JSONException, which
        // is caught and printed, so nothing is reported.
        try {
            /** 如果是抖音渠道上报 */
            if (!"51010".equals(ChannelReaderUtil.getChannel(AppContext.mAppContext))) {
                return;
            }
            JSONObject jsonObject = new JSONObject(info);
            // Only type 8 is reported; any other type does nothing.
            if (8 == jsonObject.getInt("type")) {
                JSONObject paramJson = jsonObject.optJSONObject("data");
                // The SDK purchase event needs the "data" object and takes its "money" field, 0
                // when absent; the server request below is sent even without "data".
                if (paramJson != null) {
                    ConvertReportHelper.onEventPurchase("gift", "diamond", "001", 1, "wechat", "¥", true, paramJson.optInt("money"));
                }
                CommonServiceFactory
                        .getInstance()
                        .createService(CommonService.class)
                        .reportDouyinRechargeEvent()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ErrorBean>() {
                            @Override
                            public void onNext(ErrorBean baseFateMsgBean) {
                                super.onNext(baseFateMsgBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }


    /** whether a task of this app holds an activity of the class (by name), at its base or top */
    public static boolean isTaskAlive(Context context, String activityClassName) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // getAppTasks lists only this app's own tasks; an activity in the middle of a task's
        // stack, neither base nor top, is not found.
        for (android.app.ActivityManager.AppTask task : manager.getAppTasks()) {
            android.app.ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Names are compared as full class names, so a simple name such as "MainActivity"
            // never matches.
            if ((info.baseActivity != null && activityClassName.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && activityClassName.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /** a tablet: the smallest side at least 600dp */
    public static boolean isPad(android.content.Context context) {
        // smallestScreenWidthDp is the shorter side in dp whatever the rotation, e.g. a 411dp
        // phone gives false and an 800dp tablet true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** a foldable phone: the device has a hinge */
    public static boolean isFoldPhone(android.content.Context context) {
        // True when the package manager reports the hinge-angle sensor feature; devices without it
        // count as non-foldable.
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
