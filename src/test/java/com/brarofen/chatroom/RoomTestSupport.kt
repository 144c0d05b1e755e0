package com.brarofen.chatroom

import android.content.Intent
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.kaihei.TestWait.waitFor
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Entering a chat room the way the chat-room service's jump does it. */
object RoomTestSupport {
    private val app get() = RuntimeEnvironment.getApplication()

    /** the room screen that the jump starts */
    fun jump(typeid: Int, channel: String): Intent {
        ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(app, null, GsonUtil.toJson(JoinInRoomBean(typeid, channel, 0, true)))
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        return shadowOf(app).nextStartedActivity
    }

    /** the room open in an app that started normally, once its details are in */
    fun enter(typeid: Int, channel: String): CommonChatRoomActivity {
        ARouterUtil.navigationChatRoomService()!!.setAppStatusNormal()
        val room = Robolectric.buildActivity(CommonChatRoomActivity::class.java, jump(typeid, channel)).setup().get()
        assertTrue(waitFor { room.roomDetails != null })
        return room
    }
}
