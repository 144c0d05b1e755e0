/*
 * Checks the home hall's tabs and list pages under Robolectric against StandInServer, which starts
 * once for the class. Most tests host the fragment under test in a bare FragmentActivity that uses
 * the app theme. Pages load asynchronously, so every step polls through waitFor. List contents are
 * read by laying out the RecyclerView and collecting the text of every TextView through texts.
 * Rows are tapped by finding a TextView and climbing to the list's direct child. Navigation is
 * confirmed from the next activity recorded on the application's shadow, and the home data cache
 * is cleared after each test.
 */
package com.brarofen.commonlist

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.commonlist.CommonListService
import com.brarofen.kaihei.TestWait
import com.brarofen.rn.activity.RNContainerActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.chatroom.ui.fragment.DdJccHelperIntroFragment
import com.brarofen.commonlist.entity.LabelTagBean
import com.brarofen.commonlist.fragment.CommonRoomPagerFragment
import com.brarofen.commonlist.fragment.TxcNewHomeListComFragment
import com.brarofen.commonlist.home.list.HallListActivityFragment
import com.brarofen.commonlist.home.list.H5NoRefreshListFragment
import com.brarofen.commonlist.home.list.HallListComFragment
import com.brarofen.commonlist.home.list.HallLiveListFragment
import com.brarofen.commonlist.data.model.HallListLiveItem
import com.brarofen.commonlist.utils.AudioManager
import com.brarofen.commonlist.utils.KhHomeDataCacheUtils
import com.brarofen.commonlist.wiget.ClHomeRoomsSlidingTabLayoutOne
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestViews
import com.brarofen.kaihei.TestSession
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import java.net.URL
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@RunWith(RobolectricTestRunner::class)
class HallTabTest {
    /**
     * Polls the condition through TestWait.assertWithin with a limit of 8000.
     */
    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(8000, condition)

    /**
     * Lays the list out at 1080×4000 so it binds its rows, then walks the view tree depth first
     * and returns the text of every TextView in order.
     */
    private fun texts(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val out = mutableListOf<String>()
        fun walk(view: android.view.View) {
            if (view is TextView) out.add(view.text.toString())
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(list)
        return out
    }

    @Before
    fun router() = TestRouter.onThisApplication()

    /**
     * Clears the cached home data so a later test loads its lists from the server again.
     */
    @After
    fun clear() = KhHomeDataCacheUtils.clearCache()

    @Test
    fun hallTabShowsTheCategoriesAndTheLiveListAndSelectHallReturnsToIt() {
        TestSession.online()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.brarofen.kaihei.R.style.AppTheme)
        val activity = controller.setup().get()
        // The theme is set on the activity before setup so the hall's views inflate with the app's
        // styles.
        val hall = TxcNewHomeListComFragment.getInstance() as TxcNewHomeListComFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, hall).commitNow()

        val tabs = hall.requireView().findViewById<ClHomeRoomsSlidingTabLayoutOne>(R.id.magicIndicator)
        // The hall is expected to show four category tabs, with the first one selected.
        waitFor { tabs.getTabCount() == 4 }
        val pager = hall.binding.vpRoomlist
        assertEquals(0, pager.currentItem)

        // The resumed category page is the one behind the selected tab.
        val category = hall.childFragmentManager.fragments.filterIsInstance<CommonRoomPagerFragment>().first { it.isResumed }
        waitFor { category.childFragmentManager.fragments.any { it is HallLiveListFragment && it.isResumed } }
        val live = category.childFragmentManager.fragments.first { it is HallLiveListFragment } as HallLiveListFragment
        waitFor { texts(live.binding.rvList).contains("来个辅助，稳上分") }
        // a captain's voice intro plays the clip the stand-in serves
        val fleet = (live.binding.rvList.adapter as BaseQuickAdapter<*, *>).data.filterIsInstance<HallListLiveItem>().first { it.id == 502 }
        // Registers the clip's source with ShadowMediaPlayer (8000 ms long, no preparation delay);
        // the shadow player does not accept a source it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fleet.speech), ShadowMediaPlayer.MediaInfo(8000, 0))
        var captain: View = TestViews.find(live.binding.rvList, TextView::class.java) { it.text.toString() == "娱乐局，欢迎新人" }!!
        // Climbs from the matched text to the row that is a direct child of the list, because the
        // row holds the llSpeech button.
        while (captain.parent !== live.binding.rvList) captain = captain.parent as View
        captain.findViewById<View>(R.id.llSpeech).performClick()
        waitFor { fleet.isItemAudioPlaying }
        // The clip that was served must start with a RIFF header.
        assertEquals("RIFF", String(URL(fleet.speech).readBytes(), 0, 4))
        // Stops playback so the audio does not outlive the test.
        AudioManager.stop()

        pager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        // After moving the pager to page 1, selectHallFragment must bring it back to page 0.
        hall.selectHallFragment()
        assertEquals(0, pager.currentItem)

        category.switchTab(1)
        val rooms = { category.childFragmentManager.fragments.filterIsInstance<HallListComFragment>().firstOrNull { it.isResumed } }
        waitFor { rooms() != null }
        // Switching the category to its second tab must show a room list that holds both expected
        // titles.
        waitFor { texts(rooms()!!.binding.rvList).containsAll(listOf("周末一起唱", "热门：听歌交友")) }

        // a tap on a listed room enters it
        val list = rooms()!!.binding.rvList
        var row: View = TestViews.find(list, TextView::class.java) { it.text.toString() == "周末一起唱" }!!
        while (row.parent !== list) row = row.parent as View
        row.performClick()
        // Tapping the room row must start CommonChatRoomActivity.
        waitFor { Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == CommonChatRoomActivity::class.java.name }
    }

    @Test
    fun aRoomBannerOfTheActivitiesEntersItsRoom() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(com.brarofen.kaihei.R.style.AppTheme) }.setup().get()
        // the 活动 tab's list, as the hall's pager makes it
        val banners = HallListActivityFragment.getInstance(2, 201, 3) as HallListActivityFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, banners).commitNow()
        waitFor { texts(banners.binding.rvList).contains("开黑送皮肤") }
        var row: View = TestViews.find(banners.binding.rvList, TextView::class.java) { it.text.toString() == "开黑送皮肤" }!!
        while (row.parent !== banners.binding.rvList) row = row.parent as View
        row.performClick()
        val app = RuntimeEnvironment.getApplication()
        waitFor { Shadows.shadowOf(app).peekNextStartedActivity() != null }
        // The room is opened the way enter does it: app status first, then the recorded intent.
        ARouterUtil.navigationChatRoomService()!!.setAppStatusNormal()
        val room = Robolectric.buildActivity(CommonChatRoomActivity::class.java, Shadows.shadowOf(app).nextStartedActivity).setup().get()
        waitFor { room.roomDetails != null }
        // The banner must lead to the room whose channel is "1003".
        assertEquals("1003", room.roomDetails!!.data.channel)
    }

    @Test
    fun aHelperTabOfTagType13ShowsItsPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(com.brarofen.kaihei.R.style.AppTheme) }.setup().get()
        val tags = GsonUtil.json2List("[{\"id\": 1301, \"name\": \"助手\", \"tagType\": 13}]", LabelTagBean::class.java)
        // A single tag of type 13 must give the category a DdJccHelperIntroFragment page.
        val category = CommonRoomPagerFragment(null, tags, 1, "推荐", 0, 0, true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, category).commitNow()
        waitFor { category.childFragmentManager.fragments.any { it is DdJccHelperIntroFragment && it.isResumed && it.binding.root.isAttachedToWindow } }
        val page = category.childFragmentManager.fragments.filterIsInstance<DdJccHelperIntroFragment>().first().binding
        // The helper page's list must sit two levels below refreshLoadMore.
        assertSame(page.refreshLoadMore, page.recycler.parent.parent)
    }

    @Test
    fun aTagWithoutAPageBeforeOthersLeavesEachTabItsOwnPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(com.brarofen.kaihei.R.style.AppTheme) }.setup().get()
        // a type-2 tag has a tab and no page
        val tags = GsonUtil.json2List("[{\"id\": 2001, \"name\": \"赛事\", \"tagType\": 2}, {\"id\": 1301, \"name\": \"助手\", \"tagType\": 13}, {\"id\": 201, \"name\": \"活动\", \"tagType\": 3}]", LabelTagBean::class.java)
        // The type-2 tag comes first, so its tab and the page indexes do not line up.
        val category = CommonRoomPagerFragment(null, tags, 1, "推荐", 0, 0, true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, category).commitNow()
        val shown = { category.childFragmentManager.fragments.firstOrNull { it.isResumed } }
        // Even so, the helper page shows first, not a page belonging to the wrong tag.
        waitFor { shown() is DdJccHelperIntroFragment }
        // Selecting tag 201 by id must show the activities page.
        category.setDeafultTabId(201)
        waitFor { shown() is HallListActivityFragment }
        val titles = category.requireView().findViewById<MagicIndicator>(R.id.indicatorLabs).navigator as CommonNavigator
        (titles.getPagerTitleView(1) as View).performClick()
        waitFor { shown() is DdJccHelperIntroFragment }
    }

    @Test
    fun anH5TabKeepsLinksToItsHostAndOpensOtherHostsOutside() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(com.brarofen.kaihei.R.style.AppTheme) }.setup().get()
        // the 专题 tab of the 活动 category
        val h5 = H5NoRefreshListFragment.getInstance("https://app.example/topics")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, h5).commitNow()
        val web = h5.binding.wvWebView
        // A link to the tab's own host is loaded inside the web view.
        web.webViewClient.shouldOverrideUrlLoading(web, "https://app.example/topics/2")
        assertEquals("https://app.example/topics/2", Shadows.shadowOf(web).lastLoadedUrl)
        web.webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/")
        // A link to another host leaves the last loaded URL unchanged and is opened outside with
        // ACTION_VIEW.
        assertEquals("https://app.example/topics/2", Shadows.shadowOf(web).lastLoadedUrl)
        val opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://elsewhere.example/", opened.dataString)
    }

    @Test
    fun searchOfTheRoomListsOpensTheSearchPage() {
        // The service is looked up by its ARouter path and initialised with the application before
        // use.
        val service = (ARouter.getInstance().build("/common_list/CommonListServiceImpl").navigation() as CommonListService)
            .also { it.init(RuntimeEnvironment.getApplication()) }
        service.routerToSearchPage()
        val started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The search page is hosted in RNContainerActivity.
        assertEquals(RNContainerActivity::class.java.name, started.component!!.className)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Started once before any test, because the hall's lists and the voice clip come from
            // this server.
            StandInServer.start()
        }
    }
}
