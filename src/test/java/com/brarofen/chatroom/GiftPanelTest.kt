package com.brarofen.chatroom

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.chatroom.pop.newgiftpanel.XpopNewChatRoomGiftPanel
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(250) {
            if (condition()) return true
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return condition()
    }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun openRoom(): CommonChatRoomActivity {
        val service = ARouterUtil.navigationChatRoomService()!!
        service.setAppStatusNormal()
        service.jumpChatRoomActivity(app, null, GsonUtil.toJson(JoinInRoomBean(7, "room1001", 0, true)))
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val room = Robolectric.buildActivity(CommonChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(waitFor { room.seatView?.viewMap?.get(3)?.tag == 2002 })
        return room
    }

    @Test
    fun theGiftButtonOpensThePanelWithTheServersGiftsAndSendingPaysForEveryoneOnTheMic() {
        val room = openRoom()
        room.findViewById<View>(R.id.tv_room_gift).performClick()
        val panel = find(room.window.decorView, XpopNewChatRoomGiftPanel::class.java)!!
        val grid = { find(panel, RecyclerView::class.java) }
        assertTrue(waitFor { (grid()?.adapter?.itemCount ?: 0) == 3 })
        assertEquals("全麦", panel.findViewById<TextView>(R.id.tv_send_person_name).text.toString())
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == "120" })

        panel.findViewById<View>(R.id.tv_send).performClick()
        val server = StandInServer.get()
        assertTrue(waitFor { server.requests.any { it.path == "gift/giftnewmore" } })
        val send = server.requests.last { it.path == "gift/giftnewmore" }
        assertEquals("101", send.param("id"))
        assertEquals(setOf("2001", "2002"), send.param("uids").split(",").toSet())
        // a rose costs 1 diamond for each of the two on the mic; the panel shows what is left
        assertTrue(waitFor { panel.findViewById<TextView>(R.id.tv_diamond).text.toString() == "118" })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
