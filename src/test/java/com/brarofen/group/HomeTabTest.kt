/*
 * Preloads the group service's home data, then attaches its home fragment to a themed activity and
 * reads the texts of its lists. Text is read by laying out each list and walking its views,
 * because a RecyclerView only creates item views when it is laid out. The test clicks a fleet tag
 * and expects the fleet list to narrow to the texts of one fleet.
 */
package com.brarofen.group

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.kaihei.TestWait
import com.brarofen.post.utils.TxcHomeDataUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Fails the test after 8 s instead of returning a flag, so the calls below are not wrapped in
     * assertTrue.
     */
    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(8000, condition)

    private fun texts(view: View): List<String> {
        // A spec of 0 means unspecified with size 0; the fixed 1080x4000 layout makes each
        // RecyclerView bind enough rows for its items to exist as views.
        view.measure(0, 0)
        view.layout(0, 0, 1080, 4000)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    @After
    fun clear() = TxcHomeDataUtils.clearCache()

    @Test
    fun homeTabShowsThePreloadedHallAndAnAreaTagNarrowsTheFleets() {
        val service = ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService
        service.preloadTxcHomeData()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup so that the views created in onCreate resolve the app's
        // attributes.
        controller.get().setTheme(com.brarofen.kaihei.R.style.AppTheme)
        val activity = controller.setup().get()
        val home = service.obtainTxcHomeFragment()
        // commitNow creates the fragment's view at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()

        val fleets = home.requireView().findViewById<RecyclerView>(R.id.rvFleets)
        waitFor { texts(fleets).containsAll(listOf("钻石局缺一个", "娱乐双人")) }
        assertTrue(texts(home.requireView().findViewById(R.id.rvHalls)).contains("夜聊电台"))
        assertEquals("S12 赛季  搜索阵容、英雄", home.requireView().findViewById<TextView>(R.id.tvSeason).text.toString())

        val tags = home.requireView().findViewById<RecyclerView>(R.id.rvFleetTags)
        // Called for its layout side effect, so that the holder at position 2 exists; without it
        // the lookup returns null and the !! throws.
        texts(tags)
        tags.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { texts(fleets) == listOf("娱乐双人", "新玩家 · 金铲铲之战", "缺2人") }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
