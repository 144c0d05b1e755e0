package com.brarofen.group.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.im.IMService
import com.brarofen.commonservice.usercenter.CommonUserCenterService

/**
 * The group and post pages' look-ups of the other modules' services (null when a module is not there).
 */
object ARouterUtil {
    private inline fun <reified T> service(path: String): T? = ARouter.getInstance().build(path).navigation() as? T

    @JvmStatic
    fun navigationChatRoomService(): ChatRoomService? = service("/common_chat_room/ChatRoomServiceImpl")

    @JvmStatic
    fun navigationImService(): IMService? = service("/common_im/ImServiceImpl")

    @JvmStatic
    fun navigationCommonUserCenterService(): CommonUserCenterService? = service("/user_center/UserCenterServiceImpl")
}
