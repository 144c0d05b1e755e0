/*
 * Launches the main app's screens through ARouter and a user-center service. Most methods build a
 * Postcard for a ModelYuePath route, add their arguments as extras and navigate from ARouter's
 * default context. The home-screen methods read AppInfoUtil.isVivoOppoApprovedMode on each call
 * and pick one of two home routes with identical extras. Two methods forward to the user-center
 * service found by ARouterUtil and do nothing if it is absent. getYueWanCommonService returns a
 * YueWanCommonService resolved from its route rather than starting a screen.
 */
package com.brarofen.publish.router.yuewan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarofen.publish.bean.BaseQuitHomeBean;
import com.brarofen.publish.bean.BaseTxcCommonBean;
import com.brarofen.publish.bean.JoinInRoomBean;
import com.brarofen.publish.router.ARouterUtil;
import com.brarofen.publish.routerService.YueWanCommonService;
import com.brarofen.publish.utils.AppInfoUtil;

import java.io.Serializable;
import java.util.List;

public class ModelYue {
    /**
     * 跳转到闪屏
     */
    public static void routerToSplash() {
        // Delegates with null so both entry points share one set of flags and transition settings.
        routerToSplash(null);
    }

    /**
     * 携带额外数据跳转到闪屏
     *
     * @param extras the splash intent's extras (a push's data); null for none
     */
    public static void routerToSplash(Bundle extras) {
        // NEW_TASK lets the splash start from a context that is not an activity. CLEAR_TOP removes
        // any activities above an existing splash in that task. withTransition(0, 0) asks for no
        // animation.
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_SPLASH)
                .with(extras)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withTransition(0, 0)
                .navigation();
    }

    public static void routerToRechargeSucess(String money) {
        // money is sent as a String, exactly as the caller formatted it.
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_RECHARGE_SUCESS)
                .withString("money", money)
                .navigation();
    }

    public static void routerToAddInfomationName(String header,
                                                 String idcardfimg, String id_number, String name, int SET_HEADER, int SET_CARD_FONT, int SET_CARD_BACK, int PHOTO_REQUEST_GALLERY_CROP, String url,
                                                 Activity mActivity, int requestCode) {
        // When no user-center service is found, the call returns without navigating. Otherwise
        // every argument is passed through unchanged and in the same order.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().routerToAddInfomationName(header,
                    idcardfimg, id_number, name, SET_HEADER, SET_CARD_FONT, SET_CARD_BACK, PHOTO_REQUEST_GALLERY_CROP, url,
                    mActivity, requestCode);
        }
    }

    public static void routerToTeacherPager(int userId) {
        // Opens the same user-center page that ModelGroup.routerToUserSpace opens for a user id.
        if (ARouterUtil.navigationCommonUserCenterService() != null) {
            ARouterUtil.navigationCommonUserCenterService().startUserCenterActivity(userId);
        }
    }

    /**
     * 回到首页
     *
     * @param quitHomeBean
     */
    public static void routerToHomeActivity(BaseQuitHomeBean quitHomeBean) {

        // quitHomeBean must be non-null, since its getters are read before either branch runs.
        boolean fromlogin = quitHomeBean.isFromlogin();
        // isBooIsNewUser is sent under the key "directJoinGame", and is_u3d is autoboxed to an
        // Integer for withSerializable.
        boolean booIsNewUser = quitHomeBean.isBooIsNewUser();
        JoinInRoomBean joinRoombean = quitHomeBean.getJoinRoombean();
        int is_u3d = quitHomeBean.getIs_u3d();
        // The flag is read at call time: true sends the extras to "/yuewan/oppo_home" and false
        // sends them to "/yuewan/home". Both branches set the same extras, so a new extra must be
        // added to both.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_OPPO_HOME)
                    .withBoolean("fromlogin", fromlogin)
                    .withBoolean("directJoinGame", booIsNewUser)
                    .withSerializable("joinInRoomBean", joinRoombean)
                    .withSerializable("is_u3d", is_u3d)
                    .navigation();
        } else {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_HOME)
                    .withBoolean("fromlogin", fromlogin)
                    .withBoolean("directJoinGame", booIsNewUser)
                    .withSerializable("joinInRoomBean", joinRoombean)
                    .withSerializable("is_u3d", is_u3d)
                    .navigation();
        }
    }

    /**
     * 携带flag回到首页
     *
     * @param flags
     * @param pushMsg
     */
    public static void routerToHomeActivityWithFlag(int flags, String pushMsg) {
        // Only the caller's flags are set on the intent, for example NEW_TASK | CLEAR_TOP; none
        // are added here. As above, both branches must carry the same extras.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_OPPO_HOME)
                    .withFlags(flags)
                    .withString("pushmsg", pushMsg)
                    .navigation();
        } else {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_HOME)
                    .withFlags(flags)
                    .withString("pushmsg", pushMsg)
                    .navigation();
        }
    }

    /**
     * 从外部链接回到首页
     *
     * @param flags
     * @param fromshared
     * @param typeid
     */
    public static void routerToHomeActivityFromAppLink(int flags, boolean fromshared, int typeid, String channel) {
        // Same route choice as routerToHomeActivity, carrying the app-link extras "fromshared",
        // "typeid" and "channel" instead.
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_OPPO_HOME)
                    .withFlags(flags)
                    .withBoolean("fromshared", fromshared)
                    .withInt("typeid", typeid)
                    .withString("channel", channel)
                    .navigation();
        } else {
            ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_HOME)
                    .withFlags(flags)
                    .withBoolean("fromshared", fromshared)
                    .withInt("typeid", typeid)
                    .withString("channel", channel)
                    .navigation();
        }

    }

    /**
     * 评分
     *
     * @param tag
     */
    public static void routerToAmend(int tag) {
        // tag is passed unchanged under the key "tag".
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_AMEND)
                .withInt("tag", tag)
                .navigation();
    }

    public static void routerToItemVideoDetails(String videoUrl) {
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_ITEM_VIDEO_DETAILS)
                .withString("videoUrl", videoUrl)
                .navigation();

    }

    public static void routerToItemImgDetails(int ClickPosition, List<? extends BaseTxcCommonBean> ImageData) {
        // The cast throws ClassCastException for a List that is not Serializable. ClickPosition is
        // sent as an int, whereas ModelGroup.routerToFilesPlay sends its position boxed.
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_ITEM_IMG_DETAILS)
                .withInt("ClickPosition", ClickPosition)
                .withSerializable("ImageData", (Serializable) ImageData)
                .navigation();
    }


    /**
     * 获取跳转业务界面的方法
     */
    public static YueWanCommonService getYueWanCommonService() {
        // The route resolves to a service object rather than a screen, so navigation() returns it.
        // The cast throws ClassCastException if the route is registered to anything other than a
        // YueWanCommonService.
        return (YueWanCommonService) ARouter.getInstance()
                .build(ModelYuePath.PATH_YUEWAN_COMMON_SERVICE)
                .navigation();
    }

    /**
     * 跳转实名认证界面
     */
    public static void routerToIdcardFilled() {
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_IDCARD_FILLED).navigation();
    }

    /**
     * matchLoading
     */
    public static void routerToMatchLoading(int centerY, int viewRadius, String header, int navid, String tital,
                                            int heightRipple, String color1, String color2, String color3, int matchEnterType) {
        // The header parameter is sent under "headerPath", not "header". The size values and the
        // three colour strings are passed as given, with no checks.
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_MATCH_LOADING)
                .withInt("centerY", centerY)
                .withInt("viewRadius", viewRadius)
                .withInt("navid", navid)
                .withString("headerPath", header)
                .withString("tital", tital)
                .withInt("heightRipple", heightRipple)
                .withString("color1", color1)
                .withString("color2", color2)
                .withString("color3", color3)
                .withInt("matchEnterType", matchEnterType)
                .navigation();

    }

    /**
     * 修改绑定手机号码界面
     *
     * @param strPhoneMobile
     * @param strPhone
     */
    public static void routerToCheckPhoneNumActivity(String strPhoneMobile, String strPhone) {
        // Both phone strings are sent as given, under keys equal to their parameter names.
        ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_CHECK_NUM)
                .withString("strPhoneMobile", strPhoneMobile)
                .withString("strPhone", strPhone)
                .navigation();

    }


}
