/*
 * Drives the group and user-center post screens under Robolectric against StandInServer, checking
 * both what they render and which requests reached that server. Before each test a session is
 * signed in, and the server is started once for the whole class. Screens come from the group
 * service looked up through ARouter, or from built activities, and are put on screen with show.
 * The tests then poll with waitFor until the visible texts collected by texts reach the expected
 * state. Checks on traffic go through asked, which searches the server's recorded requests, so any
 * earlier request that matches also satisfies a check.
 */
package com.brarofen.post

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.commonservice.txcapp.group.ITxcPostFragment
import com.brarofen.group.R
import com.brarofen.group.activity.FilesPlayActivity
import com.brarofen.group.fragment.FilesVoiceFragment
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestViews.find
import com.brarofen.kaihei.TestWait
import com.brarofen.post.activity.JavaPostDetailActivity
import com.brarofen.usercenter.dian.activity.IPostCallbackAdapter
import com.brarofen.usercenter.dian.activity.TxcMineHomeActivity
import com.brarofen.usercenter.dian.activity.TxcMyDynamicsActivity
import com.brarofen.usercenter.dian.fragment.TxcFootprintPostFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PostListTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }

    /**
     * Runs before each test. It sets up TestRouter for this application, then signs in with the
     * "t-post" session, which signedOut ends after the test.
     */
    @Before
    fun signedIn() {
        TestRouter.onThisApplication()
        TestSession.signIn("t-post")
    }

    @After
    fun signedOut() = TestSession.signOut()

    /**
     * Polls the condition until it holds, with the limit of 20000 passed to TestWait.assertWithin.
     * Every screen here loads asynchronously, so checks go through this and not through a single
     * look.
     */
    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(20000, condition)

    /**
     * Collects the text of each visible TextView under the view, depth first in child order. The
     * view is first measured and laid out at 1080 wide and at most 6000 tall, because a
     * RecyclerView creates its rows only during layout; without this pass, a freshly shown list
     * could report no rows. Only the TextView's own visibility is tested, and children of a hidden
     * ViewGroup are still walked, so text inside a GONE container can be collected.
     */
    private fun texts(view: View): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, 6000)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * True when any recorded request's path ends with the given path, compared ignoring case, and
     * every given query pair matches exactly. Extra query keys on the request do not matter. With
     * no pairs, any request to the path counts, as in asked("postV2/deleteAllBrowse").
     */
    private fun asked(path: String, vararg query: Pair<String, String>) = StandInServer.get().requests.any { r ->
        r.path.endsWith(path, ignoreCase = true) && query.all { r.query[it.first] == it.second }
    }

    /** a screen in the app's theme, showing the fragment */
    private fun show(fragment: Fragment): FragmentActivity {
        // The theme is set before setup, so views inflated during creation use the app's
        // attributes. commitNow adds the fragment synchronously, so its view exists by the time
        // show returns.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(com.brarofen.kaihei.R.style.AppTheme)
        }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** the group service's post list of the type for user 10001, shown */
    private fun postList(type: Int, callback: IPostCallbackAdapter = IPostCallbackAdapter()): RecyclerView {
        // The service is fetched by its ARouter path and cast. The fragment it returns must also
        // be a Fragment for the cast in show.
        val service = ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService
        val posts: ITxcPostFragment = service.obtainTxcPostListFragment(type, 10001, false, false, false, false, callback)
        show(posts as Fragment)
        return posts.requireView().findViewById(R.id.rvPostList)
    }

    /**
     * The post loads after setup returns, so callers wait on the page's rvPostDetail list before
     * reading it.
     */
    private fun postPage(postId: String) = Robolectric.buildActivity(JavaPostDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), JavaPostDetailActivity::class.java).putExtra("postId", postId)).setup().get()

    /** the shown row with the text */
    private fun rowWith(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    @Test
    fun myPostsTabShowsMyPostsAndALikeIsCounted() {
        // Keeps the last value passed to callbackLoadData. It stays null if the callback never
        // fires, so the check below separates a missing callback from a non-empty load.
        var loadedEmpty: Boolean? = null
        val list = postList(10000, object : IPostCallbackAdapter() {
            override fun callbackLoadData(isDataEmpty: Boolean) {
                loadedEmpty = isDataEmpty
            }
        })
        // Rows are read only once the list shows this text, so the first page has been bound.
        waitFor { texts(list).contains("没有更多了") }
        val shown = texts(list)
        assertTrue(shown.containsAll(listOf("新皮肤到手", "五杀集锦")))
        // The post expected to be absent is the one the home-page test finds for user 10002, so
        // this list holds only user 10001's posts.
        assertFalse(shown.contains("今晚上分，来个会玩的"))
        assertEquals(false, loadedEmpty)

        // The wait below reads the same row view that was clicked, so it passes only if that view
        // updates its count in place. 502 is the id the like request for this row is expected to
        // carry.
        val imageRow = list.getChildAt(0)
        assertEquals("0", imageRow.findViewById<TextView>(R.id.tvLikePost).text.toString())
        imageRow.findViewById<View>(R.id.flLikePost).performClick()
        waitFor { imageRow.findViewById<TextView>(R.id.tvLikePost).text.toString() == "1" }
        assertTrue(asked("postV2/like", "type" to "2", "like" to "1", "id" to "502"))
    }

    @Test
    fun aPostsHotCommentShowsUnderItAndItsLikeIsKept() {
        // The wait targets the hot comment's text, which the next lines expect to find inside its
        // post's row.
        val list = postList(0)
        waitFor { texts(list).contains("带我一个，辅助稳") }
        val row = rowWith(list, "今晚上分，来个会玩的")
        // The hot comment's count text and its starting likes of 3 come from the first load. The
        // click must raise the likes to 4 and send a like request with type 3 and id 5011.
        assertEquals("查看全部1条评论", row.findViewById<TextView>(R.id.hotReplayMore).text.toString())
        val likes = row.findViewById<TextView>(R.id.hotReplayLikeNum)
        assertEquals("3", likes.text.toString())
        row.findViewById<View>(R.id.hotReplayLikeLayout).performClick()
        waitFor { likes.text.toString() == "4" }
        assertTrue(asked("postV2/like", "type" to "3", "like" to "1", "id" to "5011"))

        // the list shown again has it liked
        val again = postList(0)
        waitFor { texts(again).contains("带我一个，辅助稳") }
        assertEquals("4", rowWith(again, "今晚上分，来个会玩的").findViewById<TextView>(R.id.hotReplayLikeNum).text.toString())
    }

    @Test
    fun aPostsPageOffersToppingToItsAuthorOnly() {
        // Post 503 is the signed-in user's own post, the one that also appears in the first test's
        // own-post list. The wait needs its single row before the topping controls are read.
        val list = postPage("503").findViewById<RecyclerView>(R.id.rvPostDetail)
        waitFor { list.childCount == 1 && texts(list).contains("五杀集锦") }
        val row = list.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.fl_topping).visibility)
        row.findViewById<View>(R.id.fl_topping).performClick()
        // flSetTopping turning visible on the clicked row marks the topping as done, and the
        // operate request is checked only after that.
        waitFor { row.findViewById<View>(R.id.flSetTopping).visibility == View.VISIBLE }
        assertTrue(asked("postV2/operate", "postId" to "503", "type" to "2"))

        // another's post: its page offers no topping
        val otherList = postPage("501").findViewById<RecyclerView>(R.id.rvPostDetail)
        // Waiting for the row to exist is enough here, because only fl_topping's visibility on
        // post 501 is checked.
        waitFor { otherList.childCount == 1 }
        assertEquals(View.GONE, otherList.getChildAt(0).findViewById<View>(R.id.fl_topping).visibility)
    }

    @Test
    fun myDynamicsOpensOnMyPosts() {
        // The pager holds 4 pages. The wait searches the whole pager, and type 10000 with uid
        // 10001 are the same values the first test passes when building the user's own list.
        val activity = Robolectric.buildActivity(TxcMyDynamicsActivity::class.java).setup().get()
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(com.brarofen.usercenter.R.id.vpContent)
        assertEquals(4, pager.adapter!!.count)
        waitFor { texts(pager).contains("新皮肤到手") }
        assertTrue(asked("postV2/list", "type" to "10000", "uid" to "10001"))
    }

    @Test
    fun theSquareTabShowsEveryonesPosts() {
        // The square fragment lists with type -1 and shows posts of both users seen in the other
        // tests.
        val square = (ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService).obtainGroupRecommendFragment()
        show(square)
        val list = square.requireView().findViewById<RecyclerView>(R.id.rvPostList)
        waitFor { texts(list).containsAll(listOf("今晚上分，来个会玩的", "新皮肤到手")) }
        assertTrue(asked("postV2/list", "type" to "-1"))
    }

    @Test
    fun theSquaresLiveRoomShowsItsSeatedUsersAfterTheVoiceButtonAndATapEntersIt() {
        val square = (ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService).obtainGroupRecommendFragment()
        show(square)
        // The itemChatroom block is read only once it is visible and shows the room's name.
        val block = square.requireView().findViewById<View>(R.id.itemChatroom)
        waitFor { block.visibility == View.VISIBLE && texts(block).contains("周末开黑房") }

        // the seats come from the room socket stand-in once the group socket is in; the button turns the room's sound on, not the microphone
        assertTrue(AudioHelper.getInstance().isRemoteAudioMuted)
        block.findViewById<View>(R.id.ivRecommendRoomMute).performClick()
        waitFor { texts(block).containsAll(listOf("主持人阿离", "队友老王")) }
        assertFalse(AudioHelper.getInstance().isRemoteAudioMuted)
        assertFalse(AudioHelper.getInstance().hasOpenMic())

        // peekNextStartedActivity does not consume the intent, so every poll sees the same started
        // activity. The wait matches on channelName room1001 inside the serialized RoomExtraBean
        // extra.
        block.performClick()
        waitFor {
            val room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.getSerializableExtra("RoomExtraBean")
            (room as? com.brarofen.chatroom.bean.room.RoomExtraBean)?.channelName == "room1001"
        }

        // a pull asks the list again, and so does a second, whose block is a video: the room's voice channel is left
        val refresh = square.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Counts page-1 square list requests recorded so far. Comparing against the count taken
        // before a pull shows that the pull asked again, because earlier loads are already among
        // the recorded requests.
        val squarePages = { StandInServer.get().requests.count { it.path.endsWith("postV2/list", ignoreCase = true) && it.query["type"] == "-1" && it.query["page"] == "1" } }
        val pages = squarePages()
        refresh.autoRefresh()
        // The wait also needs the refresh state back at None, so the next autoRefresh is not
        // issued while this one is still running.
        waitFor { squarePages() == pages + 1 && refresh.state == RefreshState.None }
        // The server's square data is changed in place so that the next load returns typeid 2. The
        // finally block puts 1 back, so tests that run later against the same server, which is
        // started once for the class, see the original value.
        val squareData = StandInServer.get().data.getAsJsonObject("group").getAsJsonObject("square")
        squareData.addProperty("typeid", 2)
        try {
            refresh.autoRefresh()
            waitFor { square.requireView().findViewById<View>(R.id.itemVideo).visibility == View.VISIBLE }
        } finally {
            squareData.addProperty("typeid", 1)
        }
        // joinedChannel is checked after the finally block, so the server data is restored even if
        // this assertion fails.
        assertEquals(null, AudioHelper.getInstance().joinedChannel)
    }

    @Test
    fun aTopicTabOfTheRoomListsShowsThatTopicsPosts() {
        val service = ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService
        // The check that 新皮肤到手 is absent shows that this tab's list is narrowed down, not the
        // square's full set.
        val topic = service.obtainRoomListGroupFragment(31, 1, "推荐", 104, "找队友")
        show(topic)
        val list = topic.requireView().findViewById<RecyclerView>(R.id.rvPostList)
        waitFor { texts(list).contains("今晚上分，来个会玩的") }
        assertFalse(texts(list).contains("新皮肤到手"))
    }

    @Test
    fun aUsersHomePageListsThatUsersPosts() {
        // The user is chosen through the BUNDLE_KEY_UID extra. The whole pager is searched, and
        // the other user's post must be missing.
        val home = Robolectric.buildActivity(TxcMineHomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), TxcMineHomeActivity::class.java)
            .putExtra("BUNDLE_KEY_UID", 10002)).setup().get()
        val pager = home.findViewById<View>(com.brarofen.usercenter.R.id.viewPager)
        waitFor { texts(pager).contains("今晚上分，来个会玩的") }
        assertFalse(texts(pager).contains("新皮肤到手"))
    }

    @Test
    fun theBrowsedPostsFootprintShowsAnOpenedPostUntilCleared() {
        // Opening post 501's page is the visit the footprint list should show. Waiting for the
        // detail request makes sure that visit reached the server before the footprint fragment
        // loads.
        postPage("501")
        waitFor { asked("postV2/detail", "postId" to "501") }
        val footprint = TxcFootprintPostFragment()
        val activity = show(footprint)
        waitFor { texts(footprint.requireView()).contains("今晚上分，来个会玩的") }
        val delete = footprint.requireView().findViewById<View>(com.brarofen.usercenter.R.id.ivDelete)
        assertEquals(View.VISIBLE, delete.visibility)

        delete.performClick()
        // The confirm button is looked up in the activity's whole window, outside the fragment's
        // view, where the delete click places it.
        activity.window.decorView.findViewById<View>(com.brarofen.usercenter.R.id.tvSure).performClick()
        // The clear-all request and the post's removal from the list are awaited in one condition,
        // so the test passes only once both have happened.
        waitFor { asked("postV2/deleteAllBrowse") && !texts(footprint.requireView()).contains("今晚上分，来个会玩的") }
    }

    @Test
    fun aVoicePostOpensTheFilesPlayerOnItsVoice() {
        val list = postList(0)
        waitFor { texts(list).contains("唱一段") }
        val voiceRow = rowWith(list, "唱一段")
        // Clicking the row's cvItemVideo opens FilesPlayActivity. nextStartedActivity consumes the
        // intent, which is then reused to build the player.
        voiceRow.findViewById<View>(R.id.cvItemVideo).performClick()
        val started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FilesPlayActivity::class.java.name, started.component?.className)

        // the device's media player knows the voice: 12 s long
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource("https://res.example/a504.mp3"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0))
        // The player is built from the very intent the list started. Idling the main looper for
        // 500 ms lets posted work run before the fragment check.
        val player = Robolectric.buildActivity(FilesPlayActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(player.supportFragmentManager.fragments.any { it is FilesVoiceFragment })
    }

    @Test
    fun theFilesPlayerRebuiltAfterARotationPlaysItsVoiceOrVideoAgain() {
        // ShadowMediaPlayer plays sources it has info for. This one lasts 12000 ms with a
        // preparation delay of 0.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource("https://res.example/a504.mp3"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0))
        // The file goes in a one-element "list" extra. recreate() destroys and rebuilds the
        // activity the way a rotation does, so each check runs against the second instance.
        fun rebuilt(file: com.brarofen.group.bean.FilesPlayBean): FilesPlayActivity {
            val intent = Intent(RuntimeEnvironment.getApplication(), FilesPlayActivity::class.java).putExtra("list", arrayListOf(file))
            val player = Robolectric.buildActivity(FilesPlayActivity::class.java, intent).setup().recreate().get()
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            return player
        }
        // This bean carries a voicePath with type 3. After the rebuild, the singleton voice
        // player's MediaPlayer must be playing again.
        rebuilt(com.brarofen.group.bean.FilesPlayBean().apply { type = 3; voicePath = "https://res.example/a504.mp3" })
        assertTrue(com.brarofen.group.utils.FilesDetailsVoicePlayerUtils.getInstance().mediaPlayer.isPlaying)

        // This bean carries a mediaPath with type 2. The rebuilt player's video view must hold
        // that URL.
        val video = rebuilt(com.brarofen.group.bean.FilesPlayBean().apply { type = 2; mediaPath = "https://res.example/v503.mp4" })
        assertEquals("https://res.example/v503.mp4", video.findViewById<com.brarofen.mediaplayer.player.IjkVideoView>(R.id.ivv_vedio_play).url)
    }

    @Test
    fun aVoiceShowPostPlaysItsVoiceInTheList() {
        // Registers 15000 ms for the voice-show file. The row's duration text is then expected to
        // read 00:15.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource("https://res.example/k505.mp3"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 0))
        val list = postList(0)
        waitFor { texts(list).contains("我的王者语音秀") }
        val row = rowWith(list, "我的王者语音秀")
        assertEquals("00:15", row.findViewById<TextView>(R.id.tvVoiceShowAudioDuration).text.toString())

        row.findViewById<View>(R.id.voiceShowAudioView).performClick()
        // MediaPlayerUtils hands out a shared player. stopMedia at the end leaves it stopped for
        // whatever runs afterwards.
        waitFor { com.brarofen.group.utils.MediaPlayerUtils.getMediaPlayer().isPlaying }
        assertEquals("https://res.example/k505.mp3", com.brarofen.group.utils.MediaPlayerUtils.getInstance().currentUrl)
        com.brarofen.group.utils.MediaPlayerUtils.getInstance().stopMedia()
    }

    @Test
    fun anOwnPostIsDeletedFromTheShareSheetOfItsPage() {
        // The share sheet is taken as the latest dialog, and its window's decor view is searched
        // for its options.
        val detail = postPage("506")
        val list = detail.findViewById<RecyclerView>(R.id.rvPostDetail)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.flSharedPost).performClick()
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        // For this post the sheet includes 删除 and leaves out 举报.
        assertTrue(texts(sheet).containsAll(listOf("复制链接", "删除")))
        assertFalse(texts(sheet).contains("举报"))

        find(sheet, TextView::class.java) { it.text.toString() == "删除" }!!.performClick()
        // The confirmation sits in the detail activity's window. After tv_right is pressed, the
        // page must finish, and the operate request with type 1 must have been sent.
        detail.window.decorView.findViewById<View>(com.brarofen.android.R.id.tv_right).performClick()
        waitFor { detail.isFinishing }
        assertTrue(asked("postV2/operate", "postId" to "506", "type" to "1"))
    }
}
