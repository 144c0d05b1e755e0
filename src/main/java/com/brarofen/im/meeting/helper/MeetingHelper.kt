package com.brarofen.im.meeting.helper

import com.brarofen.android.base.AppManager
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.kaihei.view.pop.AppDoubleConfirmPop
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey

/** the meeting's channel while the user is in one (set by the chat-room service's meetingJoin) */
var meetingChannel: String? = null

fun inMeeting(): Boolean = !meetingChannel.isNullOrEmpty()

fun inChatRoom(): Boolean = ARouterUtil.navigationChatRoomService()?.inRoomSokcet() == true

fun inH5Gaming(): Boolean = ARouterUtil.navigationChatRoomService()?.inH5Gaming() == true

fun inMultiGaming(): Boolean = ARouterUtil.navigationChatRoomService()?.inMultiGaming() == true

/** the signed-in user's uid, 0 before a sign-in */
fun currentUid(): Int = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID)

/** asks to confirm [message] over the top screen (left: no, right: yes) */
fun doubleCheckPop(message: String, back: AppDoubleConfirmPop.DoubleConfirmBack) {
    val top = AppManager.getAppManager().topActivity ?: return
    AppDoubleConfirmPop(top, message, back).showPopupWindow()
}
