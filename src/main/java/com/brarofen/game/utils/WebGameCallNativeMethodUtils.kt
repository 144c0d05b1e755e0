package com.brarofen.game.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.brarofen.android.base.AppManager
import com.brarofen.chatroom.componentservice.ARouterUtil

/**
 * What a game (web or Unity) asks of the app's screens: going back to its room, the screen's
 * orientation and cutout.
 */
object WebGameCallNativeMethodUtils {

    /** back to the room the game was started from (channel and room type); the float window and table are the room's to restore */
    @JvmStatic
    fun backAndroidRoom(activity: Activity?, channelName: String, typeId: Int, isShowFloatingWindow: Boolean, tableId: Int) {
        val host = activity ?: AppManager.getAppManager().topActivity ?: return
        ARouterUtil.navigationChatRoomService()?.canEnterChatRoom(host, channelName, typeId)
    }

    /** orientation 0 portrait, 1 landscape; lockOrientation 1 keeps it there, 0 lets the sensor turn it within that orientation */
    @JvmStatic
    @JvmOverloads
    fun horizontalAndVerticalScreensSwitch(activity: Activity, orientation: Int, lockOrientation: Int = 0) {
        activity.requestedOrientation = when {
            orientation == 1 && lockOrientation == 1 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            orientation == 1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            lockOrientation == 1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /** whether the screen has a cutout (a notch) */
    @JvmStatic
    fun isBangsBounds(activity: Activity): Boolean =
        activity.window?.decorView?.rootWindowInsets?.displayCutout != null
}
