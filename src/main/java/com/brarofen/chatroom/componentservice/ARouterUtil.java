/*
 * Static helpers that resolve another module's service by its router path and cast the result to
 * the service interface. No result is cached, so each call repeats the look-up. The navigation
 * methods return the router's result unchecked, so callers must test it for null. The two start
 * methods test for null themselves and do nothing when the look-up fails. A path served by a class
 * of a different interface would fail with a ClassCastException at the cast.
 */
package com.brarofen.chatroom.componentservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarofen.commonservice.chartroom.ChatRoomService;
import com.brarofen.commonservice.im.IMService;
import com.brarofen.commonservice.leyuan.home.LeYuanHomeService;
import com.brarofen.commonservice.leyuan.login.LeYuanLoginService;
import com.brarofen.commonservice.usercenter.CommonUserCenterService;
import com.brarofen.commonservice.rn.CommonRnService;

/**
 * The chat-room module's look-ups of the app's router services; each returns null when no provider
 * is registered for its path.
 */
public class ARouterUtil {

    public static ChatRoomService navigationChatRoomService() {
        return (ChatRoomService) ARouter.getInstance().build("/common_chat_room/ChatRoomServiceImpl").navigation();
    }

    public static LeYuanLoginService navigationLeYuanLoginService() {
        return (LeYuanLoginService) ARouter.getInstance().build("/leyuan_login/LoginServiceImpl").navigation();
    }

    /** opens the diamond recharge screen of the user center */
    public static void startDiamondActivity() {
        // This look-up is made inline and has no navigation helper of its own; -1 is passed on
        // unchanged.
        CommonUserCenterService service = (CommonUserCenterService) ARouter.getInstance().build("/user_center/UserCenterServiceImpl").navigation();
        if (service != null) {
            service.startDiamondActivity(-1);
        }
    }

    public static IMService navigationImService() {
        return (IMService) ARouter.getInstance().build("/common_im/ImServiceImpl").navigation();
    }

    public static LeYuanHomeService navigationLeYuanHomeService() {
        return (LeYuanHomeService) ARouter.getInstance().build("/leyuan_home/HomeServiceImpl").navigation();
    }

    public static CommonRnService navigationCommonRnService() {
        return (CommonRnService) ARouter.getInstance().build("/common_rn/CommonRnServiceImpl").navigation();
    }

    /** opens the page in the app's web screen */
    public static void startWebActivity(Context context, String url) {
        // context goes unused, because the chat-room service picks the screen the page opens from;
        // when that service's startWebActivity ignores the flag, false changes nothing.
        ChatRoomService service = navigationChatRoomService();
        if (service != null) {
            service.startWebActivity(url, false);
        }
    }
}
