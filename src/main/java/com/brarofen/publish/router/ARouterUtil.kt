/*
 * Looks up cross-module service implementations by fixed ARouter paths and returns them cast to
 * their shared interfaces, so callers here only use the interfaces for chat room, IM, login, list,
 * user center, group and yuewan services. Each getter builds a path and calls navigation() with no
 * context. Most of them return null when nothing answers the path.
 */
package com.brarofen.publish.router

import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.commonservice.commonlist.CommonListService
import com.brarofen.commonservice.im.IMService
import com.brarofen.commonservice.txcapp.login.TxcLoginService
import com.brarofen.commonservice.txcapp.yuewan.TxcYuewanService
import com.brarofen.commonservice.usercenter.CommonUserCenterService

object ARouterUtil {
    /**
     * 聊天室服务
     */
    @JvmStatic
    fun navigationChatRoomService(): ChatRoomService? {
        // The first lookup only tests for null. A second build and navigation() produces the
        // returned instance, so the route is resolved twice on each call.
        if (ARouter.getInstance().build("/common_chat_room/ChatRoomServiceImpl").navigation() != null) {
            return ARouter.getInstance().build("/common_chat_room/ChatRoomServiceImpl")
                .navigation() as ChatRoomService
        }
        return null
    }

    /**
     * 约玩服务
     */
    @JvmStatic
    fun navigationTxcYueWanService(): TxcYuewanService {
        // The result is cast to a non-null type, so unlike the other getters this one has no null
        // return for callers to check.
        return ARouter.getInstance().build("/txc_yuewan/YuewanServiceImpl").navigation() as TxcYuewanService
    }

    @JvmStatic
    fun navigationImService(): IMService? {
        if (ARouter.getInstance().build("/common_im/ImServiceImpl").navigation() != null) {
            return ARouter.getInstance().build("/common_im/ImServiceImpl").navigation() as IMService
        }
        return null
    }

    @JvmStatic
    fun navigationTxcLoginService(): TxcLoginService? {
        if (ARouter.getInstance().build("/txc_login/LoginServiceImpl").navigation() != null) {
            return ARouter.getInstance().build("/txc_login/LoginServiceImpl").navigation() as TxcLoginService
        }
        return null
    }

    @JvmStatic
    fun navigationCommonListService(): CommonListService? {
        if (ARouter.getInstance().build("/common_list/CommonListServiceImpl").navigation() != null) {
            return ARouter.getInstance().build("/common_list/CommonListServiceImpl").navigation() as CommonListService
        }
        return null
    }

    @JvmStatic
    fun navigationCommonUserCenterService(): CommonUserCenterService? {
        // This uses a single lookup with a nullable cast. When navigation() yields null the method
        // returns null, the same result the check-then-fetch getters reach with two lookups.
        return ARouter.getInstance().build("/user_center/UserCenterServiceImpl").navigation() as CommonUserCenterService?
    }

    @JvmStatic
    fun navigationCommonGroupService(): CommonGroupService?{
        return ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService?
    }

}
