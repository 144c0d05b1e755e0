/*
 * Reaches screens through router services rather than by starting activities by hand. The yuewan
 * service opens the picture pager at a chosen index, the video detail screen and the game ranking,
 * whose two tabs each load two rows from the server. The user-center service, looked up by its
 * ARouter path, opens the complaints screen, and a sent complaint must show up in the server's
 * state. Each started screen is taken from HomeTestSupport.nextStarted and built with
 * HomeTestSupport.start.
 */
package com.brarofen.kaihei.home

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.txcapp.usercenter.TxcUserCenterService
import com.brarofen.kaihei.R
import com.brarofen.kaihei.ui.activity.ComplaintsActivity
import com.brarofen.kaihei.ui.activity.GameRankingActivity
import com.brarofen.kaihei.ui.activity.ImageViewpagerActivity
import com.brarofen.kaihei.ui.activity.ItemVideoDetailsActivity
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.router.yuewan.ModelYue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeServicesTest {
    @Before
    @After
    fun reset() = HomeTestSupport.reset()

    @Test
    fun theYuewanServiceOpensPicturesVideoAndRankings() {
        val service = ARouterUtil.navigationTxcYueWanService()!!
        // The picture is served by the test server, whose base address comes from the "test.host"
        // system property.
        val picture = System.getProperty("test.host") + "/static/splash.png"
        // Index 1 of three pictures, so the counter reads "2/3" because it counts from one.
        service.startItemImageDetailActivity(1, "[\"$picture\",\"$picture\",\"$picture\"]")
        val pictures = HomeTestSupport.start(ImageViewpagerActivity::class.java, HomeTestSupport.nextStarted())
        assertEquals("2/3", pictures.findViewById<TextView>(R.id.tv_image_index).text.toString())

        // Only the video intent's class and its "videoUrl" extra are checked; no video screen is
        // built.
        service.startItemVideoDetailActivity("$picture.mp4")
        val video = HomeTestSupport.nextStarted()
        assertEquals(ItemVideoDetailsActivity::class.java.name, video.component!!.className)
        assertEquals("$picture.mp4", video.getStringExtra("videoUrl"))
        // The static route in ModelYue must open the same detail screen as the service.
        ModelYue.routerToItemVideoDetails("$picture.mp4")
        assertEquals(ItemVideoDetailsActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)

        service.routerToGameRankingActivity()
        val ranking = HomeTestSupport.start(GameRankingActivity::class.java, HomeTestSupport.nextStarted())
        val rows = ranking.findViewById<LinearLayout>(R.id.ll_ranking)
        // Rows arrive from the server, so the test waits for two of them. Clicking the rich tab
        // reloads the list, and the wait holds until its first row's name has changed.
        HomeTestSupport.await { rows.childCount == 2 }
        assertEquals("新玩家", rows.getChildAt(0).findViewById<TextView>(R.id.tv_rank_name).text.toString())
        ranking.findViewById<View>(R.id.tv_ranking_rich).performClick()
        HomeTestSupport.await { rows.childCount == 2 && rows.getChildAt(0).findViewById<TextView>(R.id.tv_rank_name).text.toString() == "老玩家" }
    }

    @Test
    fun theUserCenterServiceSendsAComplaint() {
        // The user-center service is looked up by its path; a null from navigation fails the cast
        // right here.
        val service = ARouter.getInstance().build("/txc_usercenter/UserCenterServiceImpl").navigation() as TxcUserCenterService
        service.startComplaintsActivityActivity()
        val complaints = HomeTestSupport.start(ComplaintsActivity::class.java, HomeTestSupport.nextStarted())
        complaints.findViewById<EditText>(R.id.et_complaints_content).setText("房间里有人骂人")
        complaints.findViewById<View>(R.id.tv_complaints_commit).performClick()
        // The screen finishes once the complaint is sent, and only then is the server's record
        // checked.
        HomeTestSupport.await { complaints.isFinishing }
        // The server keeps the text of each complaint it receives in state["complaints"].
        assertTrue((StandInServer.get().state["complaints"] as List<*>).contains("房间里有人骂人"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
