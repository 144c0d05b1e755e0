/*
 * Fills a confirm dialog from a meeting-call message (nickname and text, null read as empty) with
 * two button labels; both button callbacks are empty, so no tap triggers any action here.
 */
package com.brarofen.im.meeting.pop

import android.content.Context
import com.brarofen.im.meeting.bean.GlobalMeetingCallMessage
import com.brarofen.publish.pop.BaseSureTextPop

/**
 * Tells the user that someone started a chat together.
 */
class IMNotifyMeetingStartPop(context: Context, message: GlobalMeetingCallMessage) :
    BaseSureTextPop(context, true, object : BaseSureBack {
        override fun clickSure() {}
        override fun clickNo() {}
    }) {
    init {
        updataUi(message.nickname.orEmpty(), message.msg.orEmpty(), "忽略", "知道了")
    }
}
