/*
 * Finds other modules' service implementations through ARouter by path, and enters chat rooms
 * through the chat-room service. Every lookup goes through service(), which builds the path,
 * navigates and casts. A missing provider or a wrong type gives null, so callers must handle null.
 * goChatRoom packs the room and entrance data into a JoinInRoomBean, turns it into JSON with
 * GsonUtil, and passes that JSON to ChatRoomService.jumpChatRoomActivity.
 */
package com.brarofen.commonlist.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.commonservice.commonlist.CommonListService
import com.brarofen.commonservice.diandianapp.yuewan.YuewanService
import com.brarofen.commonservice.diandianwolfapp.yuewan.YuewanWolfService
import com.brarofen.commonservice.im.IMService
import com.brarofen.commonservice.leyuan.yuewan.YuewanLeYuanService
import com.brarofen.commonservice.newwolfapp.yuewan.YuewanNewWolfService
import com.brarofen.commonservice.txcapp.yuewan.TxcYuewanService
import com.brarofen.commonservice.usercenter.CommonUserCenterService
import com.brarofen.commonservice.yjld.yuewan.YuewanYJLDService
import com.brarofen.commonservice.yjwolf.yuewan.YuewanYJWolfService
import com.brarofen.publish.bean.JoinInRoomBean

/**
 * The room lists' look-ups of the other modules' services (null when a module is not there), and
 * entering a room.
 */
object ARouterUtil {
    /**
     * The reified T lets the safe cast check the real type, so a null navigation result or an
     * object of another type returns null instead of throwing. Nothing is cached, and each call
     * does a fresh lookup.
     */
    private inline fun <reified T> service(path: String): T? = ARouter.getInstance().build(path).navigation() as? T

    /**
     * JvmStatic lets Java callers write ARouterUtil.navigationX() directly; the same applies to
     * each lookup below.
     */
    @JvmStatic
    fun navigationChatRoomService(): ChatRoomService? = service("/common_chat_room/ChatRoomServiceImpl")

    @JvmStatic
    fun navigationImService(): IMService? = service("/common_im/ImServiceImpl")

    @JvmStatic
    fun navigationCommonUserCenterService(): CommonUserCenterService? = service("/user_center/UserCenterServiceImpl")

    @JvmStatic
    fun navigationCommonGroupService(): CommonGroupService? = service("/common_group/GroupServiceImpl")

    @JvmStatic
    fun navigationCommonListService(): CommonListService? = service("/common_list/CommonListServiceImpl")

    @JvmStatic
    fun navigationDianDianYueWanService(): YuewanService? = service("/diandian_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationTxcYueWanService(): TxcYuewanService? = service("/txc_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationYuewanWolfService(): YuewanWolfService? = service("/diandian_wolf_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationYuewanNewWolfService(): YuewanNewWolfService? = service("/new_wolf_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationYuewanYJLDService(): YuewanYJLDService? = service("/yjld_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationYuewanYJWolfService(): YuewanYJWolfService? = service("/yjwolf_yuewan/YuewanServiceImpl")

    @JvmStatic
    fun navigationYuewanLeYuanService(): YuewanLeYuanService? = service("/leyuan_yuewan/YuewanServiceImpl")

    /**
     * opens the room (typeid, channel) through the chat-room module, with the entrance and the list
     * category it was opened from; nothing without a channel
     */
    @JvmStatic
    @JvmOverloads
    fun goChatRoom(
        context: Context,
        typeid: Int,
        channelName: String?,
        live: Int,
        enterType: Int,
        tableBarId: Int = -1,
        tableBarName: String? = "",
        tableBarEntranceId: Int = -1,
        tableBarEntranceName: String? = ""
    ) {
        // Only a null channel stops here; an empty string is still sent on.
        if (channelName == null) return
        val bean = JoinInRoomBean(typeid, channelName, 0, true)
        bean.setLive(live)
        bean.setEntrance_type(enterType)
        // The table-bar pair goes into type_id and type_title, and the entrance pair into the
        // below_type fields; callers that leave them out send -1 and an empty name.
        bean.type_id = tableBarId
        bean.type_title = tableBarName
        bean.setBelow_type_id(tableBarEntranceId)
        bean.setBelow_type_title(tableBarEntranceName)
        // When the chat-room module can't be found, nothing happens and no error is raised.
        navigationChatRoomService()?.jumpChatRoomActivity(context, null, GsonUtil.toJson(bean))
    }
}
