/*
 * Resolves cross-module service objects by ARouter path and opens the message screens, choosing
 * between React Native and native pages. Each getter builds a fixed path string, calls
 * navigation() and casts the returned object to the interface the caller expects, so the module
 * registered under that path must implement that interface. The getters are grouped by kind (user
 * center, Yuewan, home, shared services), and several product variants reuse another variant's
 * path. The three launch methods at the end fetch services through these getters, read remote and
 * local flags, and clear NIM unread counts before handing off to the RN service.
 */
package com.brarofen.nim.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.brarofen.android.agc.RemoteConfigHelper;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.commonservice.chartroom.ChatRoomService;
import com.brarofen.commonservice.commongroup.CommonGroupService;
import com.brarofen.commonservice.commonlist.CommonListService;
import com.brarofen.commonservice.diandianapp.home.DianDianHomeService;
import com.brarofen.commonservice.diandianapp.usercenter.DianDianUserCenterService;
import com.brarofen.commonservice.diandianapp.yuewan.YuewanService;
import com.brarofen.commonservice.diandianwolfapp.home.DianDianWolfHomeService;
import com.brarofen.commonservice.diandianwolfapp.usercenter.DianDianWolfUserCenterService;
import com.brarofen.commonservice.diandianwolfapp.yuewan.YuewanWolfService;
import com.brarofen.commonservice.diandianwolfvoiceapp.home.DianDianWolfVoiceHomeService;
import com.brarofen.commonservice.diandianwolfvoiceapp.usercenter.DianDianWolfVoiceUserCenterService;
import com.brarofen.commonservice.diandianwolfvoiceapp.yuewan.YuewanWolfVoiceService;
import com.brarofen.commonservice.im.IMService;
import com.brarofen.commonservice.leyuan.home.LeYuanHomeService;
import com.brarofen.commonservice.leyuan.usercenter.LeYuanUserCenterService;
import com.brarofen.commonservice.leyuan.yuewan.YuewanLeYuanService;
import com.brarofen.commonservice.lolgameapp.usercenter.UserCenterService;
import com.brarofen.commonservice.musicapp.home.HomeService;
import com.brarofen.commonservice.newwolfapp.home.NewWolfHomeService;
import com.brarofen.commonservice.newwolfapp.usercenter.NewWolfUserCenterService;
import com.brarofen.commonservice.newwolfapp.yuewan.YuewanNewWolfService;
import com.brarofen.commonservice.overseas.home.OverSeasHomeService;
import com.brarofen.commonservice.overseas.usercenter.OverSeasUserCenterService;
import com.brarofen.commonservice.overseas.yuewan.OverSeasYuewanService;
import com.brarofen.commonservice.rn.CommonRnService;
import com.brarofen.commonservice.teach.TeachService;
import com.brarofen.commonservice.tuwanapp.home.BraroFenHomeService;
import com.brarofen.commonservice.tuwanapp.usercenter.BraroFenUserCenterService;
import com.brarofen.commonservice.tuwanapp.yuewan.BraroFenYuewanService;
import com.brarofen.commonservice.tuwanjun.home.BraroFenJunHomeService;
import com.brarofen.commonservice.tuwanjun.usercenter.BraroFenJunUserCenterService;
import com.brarofen.commonservice.tuwanjun.yuewan.BraroFenJunYuewanService;
import com.brarofen.commonservice.txcapp.home.TxcHomeService;
import com.brarofen.commonservice.txcapp.usercenter.TxcUserCenterService;
import com.brarofen.commonservice.txcapp.yuewan.TxcYuewanService;
import com.brarofen.commonservice.usercenter.CommonUserCenterService;
import com.brarofen.commonservice.yjld.home.YJLDHomeService;
import com.brarofen.commonservice.yjld.usercenter.YJLDUserCenterService;
import com.brarofen.commonservice.yjld.yuewan.YuewanYJLDService;
import com.brarofen.commonservice.yjwolf.home.YJWolfHomeService;
import com.brarofen.commonservice.yjwolf.usercenter.YJWolfUserCenterService;
import com.brarofen.commonservice.yjwolf.yuewan.YuewanYJWolfService;
import com.brarofen.nim.activity.NimArticleActivity;
import com.brarofen.rn.entity.JoinInRoomBean;
import com.brarofen.nim.constant.ImConstants;
import com.brarofen.nim.fragment.AggregateMessageSessionPolicy;
import com.brarofen.nim.ui.sysmsg.SystemMsgActivity;

/**
 * ARouter跳转方式
 */

public class ARouterUtil {

    //=====================获取个人中心======================

    //获取点点个人中心
    public static DianDianUserCenterService navigationDianDidanUserCenterService() {
        // Same pattern as every getter in this class: build the route, resolve it through the
        // ARouter singleton, then cast. Nothing is cached, so each call repeats the lookup. If the
        // route resolves to an object that does not implement the target interface, the cast
        // throws ClassCastException. The launch methods below treat a null result as "service
        // unavailable", so callers here should expect null as well.
        DianDianUserCenterService service = (DianDianUserCenterService) ARouter.getInstance()
                .build("/diandian_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取Txc个人中心
    public static TxcUserCenterService navigationTxcUserCenterService() {
        TxcUserCenterService service = (TxcUserCenterService) ARouter.getInstance()
                .build("/txc_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取TuWanJun个人中心
    public static BraroFenJunUserCenterService navigationTuwanjunUserCenterService() {
        BraroFenJunUserCenterService service = (BraroFenJunUserCenterService) ARouter.getInstance()
                .build("/tuwanjun_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //lolgame的个人中心
    public static UserCenterService navigationUserCenterService() {
        UserCenterService service = (UserCenterService) ARouter.getInstance()
                .build("/lolgame_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //点点狼人个人中心
    public static DianDianWolfUserCenterService navigationDianDianWolfUserCenterService() {
        DianDianWolfUserCenterService service = (DianDianWolfUserCenterService) ARouter.getInstance()
                .build("/diandian_wolf_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取新狼人个人中心
    public static NewWolfUserCenterService navigationNewWolfUserCenterService() {
        NewWolfUserCenterService service = (NewWolfUserCenterService) ARouter.getInstance()
                .build("/new_wolf_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取YJLD个人中心
    public static YJLDUserCenterService navigationYJLDUserCenterService() {
        YJLDUserCenterService service = (YJLDUserCenterService) ARouter.getInstance()
                .build("/yjld_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取YJWolf个人中心
    public static YJWolfUserCenterService navigationYJWolfUserCenterService() {
        YJWolfUserCenterService service = (YJWolfUserCenterService) ARouter.getInstance()
                .build("/yjwolf_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取乐园个人中心
    public static LeYuanUserCenterService navigationLeYuanUserCenterService() {
        LeYuanUserCenterService service = (LeYuanUserCenterService) ARouter.getInstance()
                .build("/leyuan_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取语音狼人个人中心
    public static DianDianWolfVoiceUserCenterService navigationDianDianWolfVoiceUserCenterService() {
        DianDianWolfVoiceUserCenterService service = (DianDianWolfVoiceUserCenterService) ARouter.getInstance()
                .build("/diandian_wolfvoice_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取途玩个人中心
    public static BraroFenUserCenterService navigationBraroFenUserCenterService() {
        // The path prefix here differs from the package name of the interface, so the two cannot
        // be matched by eye when renaming either one.
        BraroFenUserCenterService service = (BraroFenUserCenterService) ARouter.getInstance()
                .build("/brarofen_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取海外个人中心（使用点点的路由）
    public static OverSeasUserCenterService navigationOverSeasUserCenterService() {
        // The overseas variant reuses the Diandian route. Whatever object is registered at
        // "/diandian_usercenter/UserCenterServiceImpl" must therefore implement
        // OverSeasUserCenterService as well as DianDianUserCenterService. Otherwise this cast
        // fails in any build that uses the overseas getter.
        OverSeasUserCenterService service = (OverSeasUserCenterService) ARouter.getInstance()
                .build("/diandian_usercenter/UserCenterServiceImpl")
                .navigation();
        return service;
    }

    //获取公共群服务
    public static CommonGroupService navigationCommonGroupService() {
        // Shared group service. Its path follows the "common_" naming of the shared services
        // further down, not the per-variant scheme above it.
        CommonGroupService service = (CommonGroupService) ARouter.getInstance().
                build("/common_group/GroupServiceImpl").
                navigation();
        return service;

    }

    //==========================获取约玩服务==================================

    //获取点点约玩的服务
    public static YuewanService navigationDianDidanYuewanService() {
        // This is the first of the Yuewan getters. Their routes end in "YuewanServiceImpl" under a
        // per-variant group prefix, and the cast target changes with the variant.
        YuewanService service = (YuewanService) ARouter.getInstance().
                build("/diandian_yuewan/YuewanServiceImpl").
                navigation();
        return service;

    }

    //获取Txc约玩的服务
    public static TxcYuewanService navigationTxcYuewanService() {
        TxcYuewanService service = (TxcYuewanService) ARouter.getInstance().
                build("/txc_yuewan/YuewanServiceImpl").
                navigation();
        return service;

    }

    //获取TuWanJun约玩的服务
    public static BraroFenJunYuewanService navigationTuwanjunYueWanService() {
        BraroFenJunYuewanService service = (BraroFenJunYuewanService) ARouter.getInstance().
                build("/tuwanjun_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取约玩狼人app的service
    public static YuewanWolfService navigationYueWanWolfService() {
        YuewanWolfService service = (YuewanWolfService) ARouter.getInstance().
                build("/diandian_wolf_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取新狼人约玩的服务
    public static YuewanNewWolfService navigationYueWanNewWolfService() {
        YuewanNewWolfService service = (YuewanNewWolfService) ARouter.getInstance().
                build("/new_wolf_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取YJLD约玩的服务
    public static YuewanYJLDService navigationYueWanYJLDService() {

        YuewanYJLDService service = (YuewanYJLDService) ARouter.getInstance().
                build("/yjld_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取YJWolf约玩的服务
    public static YuewanYJWolfService navigationYueWanYJWolfService() {

        YuewanYJWolfService service = (YuewanYJWolfService) ARouter.getInstance().
                build("/yjwolf_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取乐园约玩的服务
    public static YuewanLeYuanService navigationYueWanLeYuanService() {

        YuewanLeYuanService service = (YuewanLeYuanService) ARouter.getInstance().
                build("/leyuan_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取语音狼人约玩的服务
    public static YuewanWolfVoiceService navigationYueWanWolfVoiceService() {

        YuewanWolfVoiceService service = (YuewanWolfVoiceService) ARouter.getInstance().
                build("/diandian_wolfvoice_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取途玩约玩的服务
    public static BraroFenYuewanService navigationBraroFenYuewanService() {

        BraroFenYuewanService service = (BraroFenYuewanService) ARouter.getInstance().
                build("/brarofen_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //海外app约玩服务（使用点点的路由）
    public static OverSeasYuewanService navigationOverSeasYuewanService() {

        // This reuses the Diandian Yuewan route, just as the overseas user center does. The
        // Diandian implementation must also satisfy OverSeasYuewanService, or this cast throws.
        OverSeasYuewanService service = (OverSeasYuewanService) ARouter.getInstance().
                build("/diandian_yuewan/YuewanServiceImpl").
                navigation();
        return service;
    }

    //获取首页=====================================

    //获取点点首页
    public static DianDianHomeService navigationDianDidanHomeService() {
        DianDianHomeService service = (DianDianHomeService) ARouter.getInstance()
                .build("/diandian_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取Txc首页
    public static TxcHomeService navigationTxcHomeService() {
        TxcHomeService service = (TxcHomeService) ARouter.getInstance()
                .build("/txc_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取TuWanJun首页
    public static BraroFenJunHomeService navigationTuwanjunHomeService() {
        BraroFenJunHomeService service = (BraroFenJunHomeService) ARouter.getInstance()
                .build("/tuwanjun_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取音乐app的首页
    public static HomeService navigationMusicHomeService() {
        // The return type is the music app's HomeService. That interface holds the short imported
        // name, so the lolgame getter below has to spell out its own HomeService in full.
        HomeService service = (HomeService) ARouter.getInstance()
                .build("/music_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取lolgame首页
    public static com.brarofen.commonservice.lolgameapp.home.HomeService navigationHomeService() {
        // This is fully qualified because com.brarofen.commonservice.musicapp.home.HomeService is
        // already imported under the short name.
        com.brarofen.commonservice.lolgameapp.home.HomeService service = (com.brarofen.commonservice.lolgameapp.home.HomeService) ARouter.getInstance()
                .build("/lolgame_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取点点狼人首页
    public static DianDianWolfHomeService navigationDianDianWolfHomeService() {
        DianDianWolfHomeService service = (DianDianWolfHomeService) ARouter.getInstance()
                .build("/diandian_wolf_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取新狼人首页
    public static NewWolfHomeService navigationNewWolfHomeService() {
        NewWolfHomeService service = (NewWolfHomeService) ARouter.getInstance()
                .build("/new_wolf_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取YJLD首页
    public static YJLDHomeService navigationYJLDHomeService() {
        YJLDHomeService service = (YJLDHomeService) ARouter.getInstance()
                .build("/yjld_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取YJWolf首页
    public static YJWolfHomeService navigationYJWolfHomeService() {
        YJWolfHomeService service = (YJWolfHomeService) ARouter.getInstance()
                .build("/yjwolf_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取乐园首页
    public static LeYuanHomeService navigationLeYuanHomeService() {
        LeYuanHomeService service = (LeYuanHomeService) ARouter.getInstance()
                .build("/leyuan_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取语音狼人app的首页
    public static DianDianWolfVoiceHomeService navigationDianDianWolfVoiceHomeService() {
        DianDianWolfVoiceHomeService service = (DianDianWolfVoiceHomeService) ARouter.getInstance()
                .build("/diandian_wolfvoice_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取途玩首页
    public static BraroFenHomeService navigationBraroFenHomeService() {
        BraroFenHomeService service = (BraroFenHomeService) ARouter.getInstance()
                .build("/brarofen_home/HomeServiceImpl")
                .navigation();
        return service;
    }

    //获取海外首页（使用点点的路由）
    public static OverSeasHomeService navigationOverSeasHomeService() {
        // This reuses the Diandian home route. The object registered at
        // "/diandian_home/HomeServiceImpl" is cast here to OverSeasHomeService, so it must
        // implement both home interfaces.
        OverSeasHomeService service = (OverSeasHomeService) ARouter.getInstance()
                .build("/diandian_home/HomeServiceImpl")
                .navigation();
        return service;
    }


    //===================================私聊、公共群、公共api==============================================================

    //聊天室的服务
    public static ChatRoomService navigationChatRoomService() {
        // goChatRoom calls this getter and checks its result for null before using it.
        ChatRoomService service = (ChatRoomService) ARouter.getInstance().
                build("/common_chat_room/ChatRoomServiceImpl").
                navigation();
        return service;

    }

    //教学的服务
    public static TeachService navigationTechService() {
        // The route group is "common_tech" with "TechServiceImpl", and the method name follows
        // that spelling, while the interface is TeachService. The cast ties the path to the
        // interface, so the two must stay consistent.
        TeachService service = (TeachService) ARouter.getInstance().
                build("/common_tech/TechServiceImpl").
                navigation();
        return service;

    }

    //公共列表的服务
    public static CommonListService navigationCommonListService() {
        CommonListService service = (CommonListService) ARouter.getInstance().
                build("/common_list/CommonListServiceImpl").
                navigation();
        return service;
    }

    //公共个人中心
    public static CommonUserCenterService navigationCommonUserCenterService() {
        // The route "/user_center/…" has no "common_" prefix, unlike the other shared services.
        // That matters when searching for the matching registration.
        CommonUserCenterService service = (CommonUserCenterService) ARouter.getInstance().
                build("/user_center/UserCenterServiceImpl").
                navigation();
        return service;
    }

    //公用的IM服务
    public static IMService navigationImService() {
        // Shared IM service, resolved fresh on each call like the other getters.
        IMService service = (IMService) ARouter.getInstance().
                build("/common_im/ImServiceImpl").
                navigation();
        return service;
    }

    /**
     * Both launch methods below use this RN service. A null result makes them fall back to the
     * native activity.
     */
    public static CommonRnService navigationCommonRnService() {
        CommonRnService service = (CommonRnService) ARouter.getInstance().
                build("/common_rn/CommonRnServiceImpl").
                navigation();
        return service;
    }

    /**
     * 打开系统消息列表：聚合会话开启或远程配置开启rn，且本地未关闭rn、rn服务可用时走rn，否则走原生
     */
    public static void startSystemMessage(Context context) {
        // Taking the RN page needs at least one of two switches: the aggregate-session policy or
        // the remote flag. Which one is on also decides whether the native unread count is cleared
        // below.
        boolean open = AggregateMessageSessionPolicy.INSTANCE.isEnabled();
        // The remote flag defaults to false. If the config has no value, RN is reached only
        // through the aggregate policy.
        boolean isRN = RemoteConfigHelper.getBoolean("rn_system_message", false);
        // This is a local override stored in MMKV. When it is true, the native screen is forced
        // whatever the other two switches say.
        boolean isNative = MmkvConfigUtils.getInstance().readBoolean("isCloseRNSystemMessage", false);
        // The lookup happens before the condition is evaluated, so it runs even when the flags
        // already rule out RN.
        CommonRnService service = ARouterUtil.navigationCommonRnService();
        // Worked example: open=false, isRN=true, isNative=false and a non-null service pass this
        // test, clear the unread count and open RN. Setting isNative=true, or getting a null
        // service, sends the same input to SystemMsgActivity.
        if ((open || isRN) && !isNative && service != null) {
            // Clearing runs only when RN was reached through the remote flag alone. With the
            // aggregate policy on, the unread count for this P2P account is left as it is.
            if (!open) {
                //清除原生会话的未读数
                NIMClient.getService(MsgService.class).clearUnreadCount(ImConstants.SYSTEM_PUSH_HONGBAO, SessionTypeEnum.P2P);
            }
            // The RN page is opened without the Context. The RN service decides how to start it.
            service.startRnSystemMessage();
        } else {
            // This is the native fallback. The Intent has no flags, so a Context that is not an
            // Activity is started exactly as it is passed in.
            context.startActivity(new Intent(context, SystemMsgActivity.class));
        }

    }

    /**
     * 打开消息公告：远程配置开启rn，且本地未关闭rn、rn服务可用时走rn，否则走原生
     */
    public static void startMessageAnnouncement(Context context) {
        // Unlike the system-message flag, this one defaults to true. When the remote config has no
        // value, RN is chosen unless the local override or a missing service prevents it.
        boolean isRN = RemoteConfigHelper.getBoolean("rn_message_announcement", true);
        // This local MMKV override forces the native NimArticleActivity when it is true.
        boolean isNative = MmkvConfigUtils.getInstance().readBoolean("isCloseRNMessageAnnouncement", false);
        CommonRnService service = ARouterUtil.navigationCommonRnService();
        // There is no aggregate-policy switch here. Whenever the RN branch runs, the unread count
        // of the SYSTEM_NOTICE_ACCOUNT P2P session is cleared first.
        if (isRN && !isNative && service != null) {
            //清除原生会话的未读数
            NIMClient.getService(MsgService.class).clearUnreadCount(ImConstants.SYSTEM_NOTICE_ACCOUNT, SessionTypeEnum.P2P);
            service.startRnMessageAnnouncement();
        } else {
            // This fallback runs when RN is turned off by remote config, turned off locally, or
            // the RN service cannot be resolved.
            context.startActivity(new Intent(context, NimArticleActivity.class));
        }
    }

    /**
     * Serializes the room identity and entrance type to JSON and passes it to the chat room
     * service. A null roomid makes the call do nothing, with no error. An empty string still goes
     * through.
     */
    public static void goChatRoom(Context context, int registplatform, String roomid, int EnterType) {
        if (roomid != null) {
            // The bean carries the platform and room id. The entrance type is not a constructor
            // argument, so it is set afterwards.
            JoinInRoomBean bean = new JoinInRoomBean(registplatform, roomid);
            bean.setEntrance_type(EnterType);
            // Each navigationChatRoomService() call does its own route lookup. The null check and
            // the jump use two separate lookups, and the jump runs on the object returned by the
            // second.
            if (navigationChatRoomService() != null) {
                // The second argument is passed as null, and the bean goes in as a JSON string
                // produced by GsonUtil rather than as an object.
                navigationChatRoomService().jumpChatRoomActivity(context, null, GsonUtil.toJson(bean));
            }
        }
    }
}
