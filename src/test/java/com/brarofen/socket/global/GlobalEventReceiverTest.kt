package com.brarofen.socket.global

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.entity.globalsocket.GlobalSocketReceiveEvent
import com.brarofen.publish.router.ARouterUtil
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestWait.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import standin.StandInServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GlobalEventReceiverTest {

    /**
     * Points the router at this test's application before each test.
     */
    @Before
    fun router() = TestRouter.onThisApplication()

    /**
     * Walks the view tree depth-first and collects every WebView, since each H5 pop is found by
     * its WebView.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Builds a socket event with code 2000 whose JSON has type 5 and tips_type 10000, carrying the
     * page's URL and id.
     */
    private fun h5Pop(url: String, id: Int) = GlobalSocketReceiveEvent(2000,
        """{"type":5,"data":{"tips_type":10000,"data":{"url":"$url","id":$id}}}""")

    @Test
    fun serverPagesShowOneAtATimeInTheirQueue() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The chat-room service starts the global socket before any event is posted.
        ARouterUtil.navigationChatRoomService()!!.startGlobalSocket()
        // the receiver follows the screens of the first test's application (one per process in the app)
        GlobalEventReceiver.currentActivityRef = WeakReference(activity)
        // Two pops are posted back to back, but the test expects only the first one to show.
        EventBus.getDefault().post(h5Pop("https://h5.example/a", 1))
        EventBus.getDefault().post(h5Pop("https://h5.example/b", 2))
        // Runs the main-looper work the posts queued, so the pop's views are attached before the
        // tree is read.
        ShadowLooper.idleMainLooper()
        // This is a lambda so that each call re-reads the current tree and the URL each WebView
        // last loaded.
        val shown = { webViews(activity.window.decorView).map { shadowOf(it).lastLoadedUrl } }
        assertEquals(listOf("https://h5.example/a"), shown())

        // The dismiss tag closes page a, and page b, which was waiting, takes its place.
        EventBus.getDefault().post(BaseEvenTagBean("dismissCommonH5Pop"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("https://h5.example/b"), shown())

        // a call into a room closes the page shown and drops those waiting
        EventBus.getDefault().post(h5Pop("https://h5.example/c", 3))
        // A type 17 event names the room's channel, and the test then expects no page on screen
        // and a request carrying that channel.
        EventBus.getDefault().post(GlobalSocketReceiveEvent(2000, """{"type":17,"data":{"channelName":"room1001","typeId":7}}"""))
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), shown())
        // The request can arrive later than the looper idle, so the test polls the server's log.
        assertTrue(waitFor { StandInServer.get().requests.any { it.param("channel") == "room1001" } })
    }

    @Test
    fun aRiskWarningRebuiltWithItsScreenClosesInsteadOfShowingBlank() {
        // Keeps the controller rather than the activity so the screen can be recreated later.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ARouterUtil.navigationChatRoomService()!!.startGlobalSocket()
        // A type 10 event carries the warning's title and content.
        EventBus.getDefault().post(GlobalSocketReceiveEvent(2000, """{"type":10,"data":{"title":"风险提示","content":"请先完成认证"}}"""))
        ShadowLooper.idleMainLooper()
        // This is a lambda because after recreate, screen.get() returns the new activity instance.
        val warning = { screen.get().supportFragmentManager.findFragmentByTag("BaseRiskWarningDialogFragment") }
        assertTrue(warning() != null)

        // Once recreated, the dialog's fragment must be gone instead of coming back empty.
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(null, warning())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
