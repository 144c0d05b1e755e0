/*
 * Drives the chat room through the app's router against a server started once for the class. A
 * room opened before the app is marked as started finishes and launches the app's start screen.
 * One opened after that shows its title and fills its seats from the server's data. The minimise
 * button's float goes away with its ×. An unknown room id starts no screen.
 */
package com.brarofen.chatroom

import android.view.View
import android.widget.TextView
import com.brarofen.android.widget.windowfloat.FloatWindowManager
import com.brarofen.kaihei.TestViews.find
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.bean.JoinInRoomBean
import com.brarofen.chatroom.seatview.BaseSeatItemView
import com.brarofen.chatroom.RoomTestSupport.jump
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.kaihei.TestWait.waitFor
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class ChatRoomTest {
    /**
     * Read on each use, so it follows the application Robolectric sets up for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun jumpOpensTheRoomWithItsSeatsAndARestoredRoomGoesBackToTheStart() {
        val service = ARouterUtil.navigationChatRoomService()!!
        val first = jump(7, "room1001")
        // no start screen ran in this process: the room hands over to the app's start
        val restored = Robolectric.buildActivity(CommonChatRoomActivity::class.java, first).setup().get()
        assertTrue(restored.isFinishing)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)

        // Marks the app as started, so the same jump intent now opens the room.
        service.setAppStatusNormal()
        val room = Robolectric.buildActivity(CommonChatRoomActivity::class.java, jump(7, "room1001")).setup().get()
        assertEquals("周末开黑房", room.findViewById<TextView>(R.id.tv_room_title).text.toString())
        val seats = room.seatView!!
        // Seat data arrives asynchronously, so waitFor polls until seat 3 carries user 2002's tag.
        assertTrue(waitFor { seats.viewMap[3]?.tag == 2002 })
        assertEquals(2001, seats.viewMap[2]!!.tag)
        assertEquals("队友老王", seats.viewMap[3]!!.findViewById<TextView>(R.id.tv_seat_name).text.toString())
        // An empty seat keeps a null tag.
        assertNull((seats.viewMap[4] as BaseSeatItemView).tag)
    }

    @Test
    fun theFloatsCloseTakesTheFloatAway() {
        val room = RoomTestSupport.enter(7, "room1001")
        room.findViewById<View>(R.id.tv_room_min).performClick()
        assertTrue(FloatWindowManager.getInstant().isShowingChatRoom())
        find(room.window.decorView, TextView::class.java) { it.text == "×" }!!.performClick()
        assertFalse(FloatWindowManager.getInstant().isShowingChatRoom())
    }

    @Test
    fun aRoomTheServerDoesNotKnowOpensNothing() {
        ARouterUtil.navigationChatRoomService()!!.jumpChatRoomActivity(app, null, GsonUtil.toJson(JoinInRoomBean(7, "nope", 0, true)))
        // The request for channel "nope" shows the jump reached the server. The looper is then
        // idled, so any screen start would already have been recorded.
        assertTrue(waitFor { StandInServer.get().requests.any { it.query["channel"] == "nope" } })
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Starts before the first test, and every test shares its requests and state.
            StandInServer.start()
        }
    }
}
