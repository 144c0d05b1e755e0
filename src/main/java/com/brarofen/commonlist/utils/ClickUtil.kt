package com.brarofen.commonlist.utils

import android.content.Context

/**
 * Taps on the lists' banners and activities.
 */
object ClickUtil {
    /** enters the room with this id (a voice room, channel = id) */
    @JvmStatic
    fun onClickBannerJumpRoom(context: Context?, roomId: Int) {
        if (context == null || roomId <= 0) return
        ARouterUtil.goChatRoom(context, 1, roomId.toString(), 0, 4)
    }
}
