/*
 * Resolves feature services by ARouter path and launches a chat room from plain arguments. Each
 * navigation method builds a postcard for a fixed path on every call and casts its navigation()
 * result to a nullable interface. A null result gives null, while an object of another type makes
 * the cast throw ClassCastException. goChatRoom is the one method that acts instead of looking
 * something up. It packs its arguments into a JoinInRoomBean, serializes the bean with GsonUtil
 * and hands the JSON to the service from navigationChatRoomService.
 */
package com.brarofen.rn.router

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonservice.chartroom.ChatRoomService
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.commonservice.commonlist.CommonListService
import com.brarofen.commonservice.diandianapp.group.GroupService
import com.brarofen.commonservice.diandianapp.yuewan.YuewanService
import com.brarofen.commonservice.diandianwolfapp.group.WolfGroupService
import com.brarofen.commonservice.diandianwolfapp.yuewan.YuewanWolfService
import com.brarofen.commonservice.im.IMService
import com.brarofen.commonservice.leyuan.group.LeYuanGroupService
import com.brarofen.commonservice.leyuan.yuewan.YuewanLeYuanService
import com.brarofen.commonservice.musicapp.group.MusicGroupService
import com.brarofen.commonservice.newwolfapp.group.NewWolfGroupService
import com.brarofen.commonservice.newwolfapp.yuewan.YuewanNewWolfService
import com.brarofen.commonservice.overseas.group.OverSeasGroupService
import com.brarofen.commonservice.overseas.yuewan.OverSeasYuewanService
import com.brarofen.commonservice.rn.CommonRnService
import com.brarofen.commonservice.tuwanapp.group.BraroFenGroupService
import com.brarofen.commonservice.tuwanapp.yuewan.BraroFenYuewanService
import com.brarofen.commonservice.tuwanjun.group.BraroFenJunGroupService
import com.brarofen.commonservice.tuwanjun.yuewan.BraroFenJunYuewanService
import com.brarofen.commonservice.txcapp.group.TxcGroupService
import com.brarofen.commonservice.txcapp.yuewan.TxcYuewanService
import com.brarofen.commonservice.usercenter.CommonUserCenterService
import com.brarofen.commonservice.yjld.group.YJLDGroupService
import com.brarofen.commonservice.yjld.yuewan.YuewanYJLDService
import com.brarofen.commonservice.yjwolf.group.YJWolfGroupService
import com.brarofen.commonservice.yjwolf.yuewan.YuewanYJWolfService
import com.brarofen.rn.entity.JoinInRoomBean

object ARouterUtil {
    @JvmStatic
    fun navigationChatRoomService(): ChatRoomService? {
        // Nothing here retries or falls back, so callers must handle a null result.
        return ARouter.getInstance().build("/common_chat_room/ChatRoomServiceImpl").navigation() as ChatRoomService?
    }

    @JvmStatic
    fun navigationImService(): IMService? {
        return ARouter.getInstance().build("/common_im/ImServiceImpl").navigation() as IMService?
    }

    @JvmStatic
    fun navigationCommonListService(): CommonListService? {
        return ARouter.getInstance().build("/common_list/CommonListServiceImpl").navigation() as CommonListService?
    }

    @JvmStatic
    fun goChatRoom(context: Context, chatRoomType: Int, channelName: String?, live: Int, enterType: Int, typeId: Int = -1, typeName: String = "", subTypeId: Int = -1, subTypeName: String = "") {
        channelName?.let {
            // Built only after the null check, so the channel name passed to the bean is never
            // null.
            val bean = JoinInRoomBean(chatRoomType, it, 0, true)
            // live is copied only for type 5; for any other type the bean keeps the value it
            // already holds.
            if (chatRoomType==5){
                bean.live = live
            }
            // The entrance, type and subtype fields are set for every room type, unlike live.
            bean.entrance_type = enterType
            bean.type_id = typeId
            bean.type_title = typeName
            bean.below_type_id = subTypeId
            bean.below_type_title = subTypeName
            // The second argument is null on this path, so the room details travel only inside the
            // JSON string.
            navigationChatRoomService()?.jumpChatRoomActivity(context, null, GsonUtil.toJson(bean))
        }
    }

    @JvmStatic
    fun navigationCommonGroupService(): CommonGroupService? {
        // Each group lookup uses a path ending in /GroupServiceImpl under its own prefix, and only
        // that prefix tells them apart.
        return ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService?
    }

    @JvmStatic
    fun navigationDiandianGroupService(): GroupService? {
        // Uses the same path string as navigationOverSeasGroupService, and the two differ only in
        // the interface the result is cast to.
        return ARouter.getInstance().build("/diandian_grop/GroupServiceImpl").navigation() as GroupService?
    }

    @JvmStatic
    fun navigationTxcGroupService(): TxcGroupService? {
        return ARouter.getInstance().build("/txc_grop/GroupServiceImpl").navigation() as TxcGroupService?
    }

    @JvmStatic
    fun navigationOverSeasGroupService(): OverSeasGroupService? {
        // Resolves /diandian_grop/GroupServiceImpl, so it returns whatever object is registered
        // for navigationDiandianGroupService, cast to OverSeasGroupService.
        return ARouter.getInstance().build("/diandian_grop/GroupServiceImpl").navigation() as OverSeasGroupService?
    }

    @JvmStatic
    fun navigationMusicGroupService(): MusicGroupService? {
        return ARouter.getInstance().build("/music_group/GroupServiceImpl").navigation() as MusicGroupService?
    }

    @JvmStatic
    fun navigationBraroFenJunGroupService(): BraroFenJunGroupService? {
        return ARouter.getInstance().build("/tuwanjun_group/GroupServiceImpl").navigation() as BraroFenJunGroupService?
    }

    @JvmStatic
    fun navigationWolfGroupService(): WolfGroupService? {
        return ARouter.getInstance().build("/diandian_wolf_group/GroupServiceImpl").navigation() as WolfGroupService?
    }

    @JvmStatic
    fun navigationNewWolfGroupService(): NewWolfGroupService? {
        return ARouter.getInstance().build("/new_wolf_group/GroupServiceImpl").navigation() as NewWolfGroupService?
    }

    @JvmStatic
    fun navigationYJLDGroupService(): YJLDGroupService? {
        return ARouter.getInstance().build("/yjld_group/GroupServiceImpl").navigation() as YJLDGroupService?
    }

    @JvmStatic
    fun navigationYJWolfGroupService(): YJWolfGroupService? {
        return ARouter.getInstance().build("/yjwolf_group/GroupServiceImpl").navigation() as YJWolfGroupService?
    }

    @JvmStatic
    fun navigationLeYuanGroupService(): LeYuanGroupService? {
        return ARouter.getInstance().build("/leyuan_group/GroupServiceImpl").navigation() as LeYuanGroupService?
    }

    @JvmStatic
    fun navigationBraroFenGroupService(): BraroFenGroupService? {
        return ARouter.getInstance().build("/brarofen_group/GroupServiceImpl").navigation() as BraroFenGroupService?
    }

    @JvmStatic
    fun navigationDianDianYueWanService(): YuewanService? {
        // Each yuewan lookup follows the group pattern, with paths ending in /YuewanServiceImpl
        // under its own prefix.
        return ARouter.getInstance().build("/diandian_yuewan/YuewanServiceImpl").navigation() as YuewanService?
    }

    @JvmStatic
    fun navigationTxcYueWanService(): TxcYuewanService? {
        return ARouter.getInstance().build("/txc_yuewan/YuewanServiceImpl").navigation() as TxcYuewanService?
    }

    @JvmStatic
    fun navigationOverSeasYuewanService(): OverSeasYuewanService? {
        // Shares /diandian_yuewan/YuewanServiceImpl with navigationDianDianYueWanService, so both
        // return the object registered there, each under a different interface cast.
        return ARouter.getInstance().build("/diandian_yuewan/YuewanServiceImpl").navigation() as OverSeasYuewanService?
    }

    @JvmStatic
    fun navigationBraroFenJunYuewanService(): BraroFenJunYuewanService? {
        return ARouter.getInstance().build("/tuwanjun_yuewan/YuewanServiceImpl").navigation() as BraroFenJunYuewanService?
    }

    @JvmStatic
    fun navigationYuewanWolfService(): YuewanWolfService? {
        return ARouter.getInstance().build("/diandian_wolf_yuewan/YuewanServiceImpl").navigation() as YuewanWolfService?
    }

    @JvmStatic
    fun navigationYuewanNewWolfService(): YuewanNewWolfService? {
        return ARouter.getInstance().build("/new_wolf_yuewan/YuewanServiceImpl").navigation() as YuewanNewWolfService?
    }

    @JvmStatic
    fun navigationYuewanYJLDService(): YuewanYJLDService? {
        return ARouter.getInstance().build("/yjld_yuewan/YuewanServiceImpl").navigation() as YuewanYJLDService?
    }

    @JvmStatic
    fun navigationYuewanYJWolfService(): YuewanYJWolfService? {
        return ARouter.getInstance().build("/yjwolf_yuewan/YuewanServiceImpl").navigation() as YuewanYJWolfService?
    }

    @JvmStatic
    fun navigationYuewanLeYuanService(): YuewanLeYuanService? {
        return ARouter.getInstance().build("/leyuan_yuewan/YuewanServiceImpl").navigation() as YuewanLeYuanService?
    }

    @JvmStatic
    fun navigationBraroFenYuewanService(): BraroFenYuewanService? {
        return ARouter.getInstance().build("/brarofen_yuewan/YuewanServiceImpl").navigation() as BraroFenYuewanService?
    }

    @JvmStatic
    fun navigationCommonUserCenterService(): CommonUserCenterService? {
        // Each call builds a new postcard, and nothing in this object caches the returned service,
        // so callers that need it repeatedly may hold the result.
        return ARouter.getInstance().build("/user_center/UserCenterServiceImpl").navigation() as CommonUserCenterService?
    }

    @JvmStatic
    fun navigationRnService(): CommonRnService? {
        // Follows the same cast rule as the other lookups: a null result gives null, and an object
        // that does not implement CommonRnService throws.
        return ARouter.getInstance().build("/common_rn/CommonRnServiceImpl").navigation() as CommonRnService?
    }
}
