/*
 * Drives the chat-room screen end to end under Robolectric against StandInServer, which starts
 * once for the class. Several tests read back the socket frames and account state that the server
 * keeps. Most tests enter a room through RoomTestSupport and act through the input box that
 * openInputBox opens. They observe the results in three ways: room socket events caught by a Sent
 * subscriber on the default EventBus, toasts, and what the server kept. Each test that registers a
 * Sent unregisters it as its last step, so a later test does not count its messages.
 */
package com.brarofen.chatroom

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brarofen.chatroom.bean.socket.SocketTextMsgBean
import com.brarofen.chatroom.floatwindow.live.LiveVideoFloatWindow
import com.brarofen.chatroom.pop.message.NewInputBoxDialogKt
import com.brarofen.chatroom.seatview.Type64SeatView
import com.brarofen.game.utils.WebViewManager
import com.brarofen.chatroom.RoomTestSupport.enter
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.kaihei.TestWait.waitFor
import com.brarofen.socket.chatroom.RoomSocketEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.login.LoginFlow.toastText
import com.brarofen.publish.router.ARouterUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {
    /**
     * Runs before every test so that routing resolves against this test application.
     */
    @Before
    fun router() = TestRouter.onThisApplication()

    /**
     * EventBus subscriber that records what the room socket reports. A test must register it
     * before the event it waits for is posted, and unregister it afterwards.
     */
    class Sent {
        val messages = mutableListOf<String>()
        // Volatile because waitFor polls it while the event may be delivered on whichever thread
        // posts it.
        @Volatile var loggedIn = false

        @Subscribe
        fun on(event: RoomSocketEvent) {
            // An event of type 4 is what the tests treat as the socket having logged in to the
            // room.
            if (event.type == 4) loggedIn = true
            // Only events whose obj1 is "message" are recorded, and their obj2 is cast to
            // SocketTextMsgBean, so any other payload type here would throw.
            if (event.obj1 == "message") messages += (event.obj2 as SocketTextMsgBean).msg
        }
    }

    /**
     * Opens the room's input box and returns its root view; every typing or emoji step goes
     * through this.
     */
    private fun openInputBox(room: CommonChatRoomActivity): View {
        room.findViewById<View>(R.id.tv_room_chat).performClick()
        // The dialog fragment is committed asynchronously, so the main looper is drained before
        // the fragment is looked up by its "roomInputBox" tag.
        ShadowLooper.idleMainLooper()
        return (room.supportFragmentManager.findFragmentByTag("roomInputBox") as NewInputBoxDialogKt).requireView()
    }

    @Test
    fun aGameRoomShowsItsGameAboveSevenSeatsAndTellsTheGameWhoSits() {
        // A room of type 64 is expected to build a Type64SeatView.
        val seats = enter(64, "room6401").seatView as Type64SeatView
        // The seven seat keys must come in this order, with 2 in the middle and the numbers
        // alternating outward on either side.
        assertEquals(listOf(7, 5, 3, 2, 4, 6, 8), seats.viewMap.keys.toList())
        // The seat keyed 3 carries the uid 2002 as its tag once the room's seat data has arrived.
        assertTrue(waitFor { seats.viewMap[3]?.tag == 2002 })
        val game = seats.findViewById<ViewGroup>(R.id.gameContentView).getChildAt(0) as WebView
        assertEquals("https://game.example/draw", shadowOf(game).lastLoadedUrl)

        // The page talks to the app through the object registered under "androidjs"; posting
        // message code 30 with callback id "seats1" asks for the seated users.
        val bridge = shadowOf(game).getJavascriptInterface("androidjs") as WebViewManager
        bridge.postMessage(30, "{}", "seats1")
        ShadowLooper.idleMainLooper()
        val answer = shadowOf(game).lastLoadedUrl
        // The reply is loaded back into the page as a javaCallJs call carrying the callback id and
        // the uid list [2001,2002]. The URL itself is the failure message, so a mismatch shows
        // what was sent.
        assertTrue(answer, answer.startsWith("javascript:javaCallJs(") && "seats1" in answer && "[2001,2002]" in answer)
    }

    @Test
    fun leavingAGameRoomLetsGoOfItsGame() {
        // Must be called before the activity is built, as enter does, or the room screen is not
        // opened the normal way.
        ARouterUtil.navigationChatRoomService()!!.setAppStatusNormal()
        val room = Robolectric.buildActivity(CommonChatRoomActivity::class.java, RoomTestSupport.jump(64, "room6401")).setup()
        assertTrue(waitFor { room.get().roomDetails != null })
        val game = room.get().findViewById<ViewGroup>(R.id.gameContentView).getChildAt(0) as WebView
        // Taking the activity through pause, stop and destroy must also destroy the game WebView
        // held in gameContentView.
        room.pause().stop().destroy()
        assertTrue(shadowOf(game).wasDestroyCalled())
    }

    @Test
    fun theInputBoxSendsTextAndEmojiToTheRoom() {
        val room = enter(7, "room1001")
        // Registered after entering, so only messages sent from here on are counted.
        val sent = Sent().also { EventBus.getDefault().register(it) }

        say(room, "大家好")
        assertTrue(waitFor { sent.messages.any { "大家好" in it } })

        val box2 = openInputBox(room)
        box2.findViewById<View>(R.id.iv_room_emoji).performClick()
        val grid = { box2.findViewById<RecyclerView>(R.id.rv_emotion) }
        // The emoji grid fills asynchronously; three items are expected before one is tapped.
        assertTrue(waitFor { (grid()?.adapter?.itemCount ?: 0) == 3 })
        // RecyclerView only creates view holders once it is measured and laid out, so without this
        // findViewHolderForAdapterPosition(0) would return null.
        grid()!!.apply { measure(1080, 600); layout(0, 0, 1080, 600) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the first emoji sends the text "[微笑]" as a room message.
        assertTrue(waitFor { sent.messages.any { "[微笑]" in it } })
        EventBus.getDefault().unregister(sent)
    }

    @Test
    fun theInputBoxRebuiltWithTheRoomClosesAndATapOpensANewOne() {
        ARouterUtil.navigationChatRoomService()!!.setAppStatusNormal()
        val screen = Robolectric.buildActivity(CommonChatRoomActivity::class.java, RoomTestSupport.jump(7, "room1001")).setup()
        assertTrue(waitFor { screen.get().roomDetails != null })
        openInputBox(screen.get())

        // Recreating the activity replaces it with a new instance, so the room is fetched again
        // from the controller.
        screen.recreate()
        val room = screen.get()
        ShadowLooper.idleMainLooper()
        // The input box open before recreation must not come back with the new activity.
        assertNull(room.supportFragmentManager.findFragmentByTag("roomInputBox"))
        assertTrue(waitFor { room.roomDetails != null })
        // A tap on the new instance must open a fresh input box; openInputBox fails if the tagged
        // fragment is missing.
        openInputBox(room)
    }

    @Test
    fun theSameWordsAgainWithinThreeMinutesAreHeldBack() {
        val room = enter(7, "room1001")
        val sent = Sent().also { EventBus.getDefault().register(it) }
        say(room, "再来一局")
        // Exactly one message is sent for the first phrase.
        assertTrue(waitFor { sent.messages.size == 1 })
        say(room, "再来一局")
        // Repeating the same text is refused with a toast and no second message is sent.
        assertTrue(waitFor { toastText() == "您说的太快，请稍微休息一下~" })
        say(room, "好的")
        // Different text still goes out as the second message, so only the repeat was held back.
        assertTrue(waitFor { sent.messages.size == 2 && "好的" in sent.messages[1] })
        EventBus.getDefault().unregister(sent)
    }

    @Test
    fun aPaidStickerPackIsBoughtFromTheDiamondsAndRefusedWhenShort() {
        // User 10002 is the account whose purchase is refused for lack of diamonds.
        TestSession.logIn(10002)
        val box = openInputBox(enter(7, "room1001"))
        box.findViewById<View>(R.id.iv_room_emoji).performClick()
        val pager = box.findViewById<ViewPager>(R.id.vp_room_emotion)
        // The emotion pager is expected to have three pages; page 2 holds the paid pack.
        assertTrue(waitFor { (pager.adapter?.count ?: 0) == 3 })
        pager.currentItem = 2
        val stickers = { (pager.adapter as FragmentPagerAdapter).getItem(2).view?.findViewById<RecyclerView>(R.id.rv_emotion) }
        // Waits for the pack's single sticker, taps it, then confirms the purchase dialog with its
        // positive button.
        val buy = {
            assertTrue(waitFor { (stickers()?.adapter?.itemCount ?: 0) == 1 })
            stickers()!!.apply { measure(1080, 600); layout(0, 0, 1080, 600) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        buy()
        assertTrue(waitFor { toastText() == "钻石不足" })

        TestSession.logIn(10001)
        // Reads the diamond balance that StandInServer keeps for user 10001 and uses 120 when no
        // entry exists yet; with 120 before, a purchase should leave 54.
        val diamonds = { (StandInServer.get().state["balance:10001"] as Map<*, *>?)?.get("diamond") as Int? ?: 120 }
        val before = diamonds()
        buy()
        // A bought pack hides the iv_clock marker on its sticker.
        assertTrue(waitFor { stickers()!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.iv_clock)?.visibility == View.GONE })
        // The purchase costs exactly 66 diamonds.
        assertEquals(before - 66, diamonds())
    }

    @Test
    fun aTapOnTheLiveVideoFloatsCloseClosesIt() {
        val room = enter(7, "room1001")
        ARouterUtil.navigationChatRoomService()!!.showLiveVideoFloatWindow("""{"type": 1, "data": {"video": {"isLive": 1, "src": "https://live.example/1.flv"}}}""")
        ShadowLooper.idleMainLooper()
        assertTrue(LiveVideoFloatWindow.isShowing())
        // a tap where the close icon shows
        val close = room.findViewById<View>(R.id.ivLiveFloatClose)
        // Window coordinates of the close icon, so that the touch lands on its centre.
        val at = IntArray(2).also { close.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            // DOWN then UP are dispatched through the decor view rather than by performClick, so
            // the real touch path to the icon is used.
            room.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + close.width / 2f, at[1] + close.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
        assertFalse(LiveVideoFloatWindow.isShowing())
        // Closing must also remove the float's view from the screen.
        assertNull(room.findViewById(R.id.ivLiveFloatClose))
    }

    @Test
    fun theLiveVideoFloatLetsGoOfTheScreenItWasShownFrom() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        ARouterUtil.navigationChatRoomService()!!.showLiveVideoFloatWindow("""{"type": 1, "data": {"video": {"isLive": 1, "src": "https://live.example/1.flv"}}}""")
        ShadowLooper.idleMainLooper()
        first.pause().stop().destroy()
        val close = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById<View>(R.id.ivLiveFloatClose)
        // Walks the close view's context through each ContextWrapper's baseContext and checks that
        // none of them is the destroyed first activity.
        assertTrue(generateSequence(close.context) { (it as? ContextWrapper)?.baseContext }.none { it === first.get() })
        // The float window is shared, so it is dismissed here and does not remain for later tests.
        LiveVideoFloatWindow.dismiss()
    }

    @Test
    fun theRoomSocketLogsInAndItsServerKeepsTheChatText() {
        val sent = Sent().also { EventBus.getDefault().register(it) }
        val room = enter(7, "room1001")
        // Waits for the socket login before speaking, so the message goes out on a logged-in
        // socket.
        assertTrue(waitFor { sent.loggedIn })
        say(room, "开黑走起")
        val kept = StandInServer.get().roomSocket.received
        // The server must have received a "message" event from this room's uid whose data holds
        // the text.
        assertTrue(waitFor { kept.any { it.event == "message" && it.uid == room.roomDetails!!.data.uid && "开黑走起" in it.data.toString() } })
        EventBus.getDefault().unregister(sent)
    }

    @Test
    fun aSecondRoomOnTheSameSocketServerLogsInToThatRoom() {
        val sent = Sent().also { EventBus.getDefault().register(it) }
        enter(7, "room1001")
        assertTrue(waitFor { sent.loggedIn })
        val kept = StandInServer.get().roomSocket.received
        // Frames already kept are skipped, so the check only sees what the second room sends.
        val before = kept.size
        enter(1, "room1002")
        // Entering a second room must send a new login whose data names room 1002.
        assertTrue(waitFor { kept.drop(before).any { it.event == "login" && "room-1002-" in it.data.toString() } })
        EventBus.getDefault().unregister(sent)
    }

    @Test
    fun thePictureButtonUploadsAPickedPictureAndTheRoomSocketKeepsItsAddress() {
        val sent = Sent().also { EventBus.getDefault().register(it) }
        val room = enter(7, "room1001")
        assertTrue(waitFor { sent.loggedIn })
        val kept = StandInServer.get().roomSocket.received
        val before = kept.size
        openInputBox(room).findViewById<View>(R.id.iv_room_send_pic).performClick()
        // Writes a 40×30 PNG into the cache directory to act as the picked picture.
        val picture = File(room.cacheDir, "room.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Takes started-for-result intents one by one until the content picker is found; first
        // throws if none was started.
        val pick = generateSequence { shadowOf(room).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // Returns the picture file as the picker's result, which starts the upload.
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // a picture message (type 2) whose address, the upload's answer, serves the picture
        val image = { kept.drop(before).firstNotNullOfOrNull { Regex("\"type\":\"2\".*\"image\":\"([^\"]+)").find(it.data.toString()) } }
        assertTrue(waitFor { image() != null })
        // Downloading that address must return the same bytes that were uploaded.
        assertArrayEquals(picture.readBytes(), URL(image()!!.groupValues[1]).readBytes())
        EventBus.getDefault().unregister(sent)
    }

    /**
     * Types the text into the input box and taps send; each call opens the box again.
     */
    private fun say(room: CommonChatRoomActivity, text: String) {
        val box = openInputBox(room)
        box.findViewById<EditText>(R.id.et_room_input).setText(text)
        box.findViewById<View>(R.id.tv_room_send).performClick()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Started once before any test in the class, because every room loads its data from
            // this server.
            StandInServer.start()
        }
    }
}
