/*
 * Drives HomeActivity under Robolectric against the server from StandInServer, always reaching it
 * through the splash with a stored session, as HomeTestSupport.splashWithSession builds it. The
 * tests check the tab pager, the values the startup requests store, the login video download, the
 * newcomers' entries, and the IM unread badge. Several tests change the server's "home" JSON in
 * place and put it back in a finally block, because the server is started once per class and keeps
 * that data between tests. Every test begins and ends with HomeTestSupport.reset, so no stored
 * session, started activity or flag leaks into another test.
 */
package com.brarofen.kaihei.home

import android.view.View
import android.widget.TextView
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.kaihei.R
import com.brarofen.kaihei.TestViews
import com.brarofen.login.LoginFlow.toastText
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.nim.activity.P2PMessageActivity
import com.brarofen.nim.fragment.TXCNimSessionFragment
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Runs before and after each test: it tears down every activity HomeTestSupport.start built,
     * clears the info and data stores, and puts the session for 10001 back on the server, since a
     * logout in an earlier test ends it there.
     */
    @Before
    @After
    fun reset() = HomeTestSupport.reset()

    /**
     * startHome first checks that the splash routes straight to HomeActivity. reset cleared any
     * stored splash ad, so the ad screen is not expected here; a route to login or the ad fails
     * the check before the home is built from that intent.
     */
    private fun startHome(): HomeActivity {
        val next = HomeTestSupport.splashWithSession()
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        return HomeTestSupport.start(HomeActivity::class.java, next)
    }

    @Test
    fun homeShowsFiveTabsAndActsOnTheStartRequests() {
        val home = startHome()
        val pager = home.findViewById<NoScrollViewPager>(R.id.viewPager)
        // The pager holds five pages. The IM tab selects index 3 and the room tab index 1, so a
        // click on rl_home_im followed by one on rl_home_room ends at 1.
        assertEquals(5, pager.adapter!!.count)
        home.findViewById<View>(R.id.rl_home_im).performClick()
        assertEquals(3, pager.currentItem)
        home.findViewById<View>(R.id.rl_home_room).performClick()
        assertEquals(1, pager.currentItem)

        // the session check keeps the user, the app parameters are kept, and the next start's
        // splash ad is stored with its picture
        HomeTestSupport.await { MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID) == 10001 }
        // giftQueueNum lands in the info store, which reset cleared, so the 20 can only come from
        // this start's app-parameter request.
        HomeTestSupport.await { MmkvInfoUtils.getInstance().readInt("giftQueueNum") == 20 }
        HomeTestSupport.await { MmkvConfigUtils.getInstance().readInt(MmkvConfigKey.CONFIGKEY_SPLASH_TIME) == 3 }
        // The wait needs both conditions. A picture file that exists while its digest still
        // differs from the stored CONFIGKEY_SPLASH_PIC_MD5 is not yet usable as the next start's
        // splash ad.
        HomeTestSupport.await {
            File(DownloadImageUtils.splashPath).exists() &&
                DownloadImageUtils.equalFileMd5(MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5))
        }
    }

    @Test
    fun theFirstPageHasItsHeightAsSoonAsHomeOpens() {
        val pager = startHome().findViewById<NoScrollViewPager>(R.id.viewPager)
        // There is no wait here. The first page must already be laid out at the pager's full,
        // non-zero height when start returns, and start idles the main looper only once.
        assertTrue(pager.height > 0 && pager.getChildAt(0).height == pager.height)
    }

    @Test
    fun anOfferedLoginVideoIsDownloadedForTheLoginScreen() {
        // The JSON object is the server's live data, so the added key is seen by this start's
        // request. The finally block removes it so that later tests get no login video offer.
        val home = StandInServer.get().data.getAsJsonObject("home")
        home.add("loginVideo", JsonParser.parseString("{\"id\": 7}"))
        try {
            startHome()
            // The download ends after startHome returns, so the path is awaited before it is read.
            // The file's text must begin with "login video 7", which carries the id 7 offered
            // above.
            HomeTestSupport.await { MmkvConfigUtils.getInstance().readString("login_video_path").isNotEmpty() }
            val path = MmkvConfigUtils.getInstance().readString("login_video_path")
            assertTrue(File(path).readText().startsWith("login video 7"))
        } finally {
            home.remove("loginVideo")
        }
    }

    /** a home screen right after a login, whose first pops are shown: a tap on the newcomer's entry of the title */
    private fun tapNewcomersEntry(title: String) {
        // The "fromlogin" extra marks the home as reached right after a login.
        // onWindowFocusChanged(true) is called by hand before the newcomer's pop is looked for.
        val home = HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession().putExtra("fromlogin", true))
        home.onWindowFocusChanged(true)
        // The lookup is a lambda, so each poll of await searches the decor view again, since the
        // pop's views are added after the home starts. Entries are matched by their exact title
        // text.
        val entry = { TestViews.find(home.window.decorView, TextView::class.java) { it.text.toString() == title } }
        HomeTestSupport.await { entry() != null }
        entry()!!.performClick()
    }

    @Test
    fun aNewcomersRoomEntryOpensTheRoomOfItsIdAndAnUnknownIdIsToldSo() {
        val tips = StandInServer.get().data.getAsJsonObject("home").getAsJsonObject("tips")
        // There are two entries of typeid 6 whose values are room ids. For 1001 the room screen is
        // expected to load with channel "room1001". For 9999 no details come back, and the failure
        // toast is expected instead.
        tips.add("first_register", JsonParser.parseString("""[{"title": "进开黑房", "typeid": 6, "value": 1001}, {"title": "进活动房", "typeid": 6, "value": 9999}]"""))
        try {
            tapNewcomersEntry("进开黑房")
            ARouterUtil.navigationChatRoomService()!!.setAppStatusNormal()
            // awaitStarted discards earlier started intents until the chat room's arrives, and
            // then builds the room screen from that intent.
            val room = HomeTestSupport.start(CommonChatRoomActivity::class.java, HomeTestSupport.awaitStarted(CommonChatRoomActivity::class.java))
            HomeTestSupport.await { room.roomDetails != null }
            assertEquals("room1001", room.roomDetails!!.data.channel)

            tapNewcomersEntry("进活动房")
            HomeTestSupport.await { toastText() == "聊天室详情获取失败" }
        } finally {
            // Puts an empty array back, so the homes in later tests offer no newcomer entries.
            tips.add("first_register", JsonArray())
        }
    }

    @Test
    fun unreadBadgeAndADoubleTapToTheUnreadChat() {
        val home = startHome()
        // the IM logs in and reports its unread count: 10002's message, which came while 10001 was away
        HomeTestSupport.await { home.findViewById<TextView>(R.id.tv_home_im_unread).text.toString() == "1" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fl_home_im_unread).visibility)
        // newer chats, read, push that chat below the fold; a quick second tap on the tab brings it into view
        for (i in 1..8) NIMClient.getService(MsgService::class.java).sendMessage(MessageBuilder.createTextMessage("2010$i", SessionTypeEnum.P2P, "来一把"), false)
        val tab = home.findViewById<View>(R.id.rl_home_im)
        tab.performClick()
        // The looper is idled so that the session fragment is added and laid out before it is
        // looked up among the fragments.
        ShadowLooper.idleMainLooper()
        val chats = home.supportFragmentManager.fragments.first { it is TXCNimSessionFragment }.requireView()
        fun unreadChat() = TestViews.find(chats, TextView::class.java) { it.text.toString() == "在吗？晚上一起开黑" }
        // A null here shows that no laid-out row of the session list carries the unread message's
        // text yet.
        assertNull(unreadChat())
        // The tab is already selected, so these two clicks, with no looper idle between them,
        // count as the quick double tap that scrolls to the unread chat.
        tab.performClick()
        tab.performClick()
        HomeTestSupport.await { unreadChat() != null }
        // opening it reads it: when the messages tab shows again, the badge is gone
        (unreadChat()!!.parent as View).performClick()
        HomeTestSupport.start(P2PMessageActivity::class.java, HomeTestSupport.awaitStarted(P2PMessageActivity::class.java))
        // The test leaves the messages tab and comes back, so the badge is shown again from the
        // count left after the chat was read.
        home.findViewById<View>(R.id.rl_home_room).performClick()
        tab.performClick()
        HomeTestSupport.await { home.findViewById<View>(R.id.fl_home_im_unread).visibility == View.GONE }

        // A count above the cap is shown capped: 150 is displayed as "99" with the badge visible,
        // while 0 hides the badge container.
        home.updataImUnReaderNum(1, 150)
        ShadowLooper.idleMainLooper()
        assertEquals("99", home.findViewById<TextView>(R.id.tv_home_im_unread).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fl_home_im_unread).visibility)
        home.updataImUnReaderNum(1, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, home.findViewById<View>(R.id.fl_home_im_unread).visibility)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The server is started once for the whole class, so its data and state persist across
            // the tests in it.
            StandInServer.start()
        }
    }
}
