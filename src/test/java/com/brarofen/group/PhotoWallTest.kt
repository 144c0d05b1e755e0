package com.brarofen.group

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.group.activity.PhotoWallPublishActivity
import com.brarofen.group.activity.PhotoWallReviewActivity
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestWait
import com.brarofen.login.LoginFlow.toastText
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
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PhotoWallTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }

    @Before
    fun signedIn() {
        TestRouter.onThisApplication()
        TestSession.signIn("t-wall")
    }

    @After
    fun signedOut() = TestSession.signOut()

    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(20000, condition)

    private fun asked(path: String) = StandInServer.get().requests.any { it.path.endsWith(path, ignoreCase = true) }

    @Test
    fun publishScreenTakesItsSettingsAndAPostNeedsATitleAndAFile() {
        val activity = Robolectric.buildActivity(PhotoWallPublishActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.llPhoneMine).visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.tvPublish).performClick()
        waitFor { toastText() == "请添加标题（1~10个字）" }
        assertFalse(asked("photoWall/publish"))

        activity.findViewById<EditText>(R.id.etContentEdit).setText("周末上分")
        activity.findViewById<View>(R.id.tvPublish).performClick()
        waitFor { toastText() == "请选择要发布的照片或视频" }
        assertTrue(asked("photoWall/publish"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun reviewPagesAnothersWallTakesALikeAndFlowersAndOffersOwnRefusedPhotoAReupload() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoWallReviewActivity::class.java)
            .putExtra("uid", 10002).putExtra("listType", 0)
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        val liked = activity.findViewById<TextView>(R.id.tvPhotoWallLikedNum)
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoTitle).text.toString() == "周末开黑" }
        assertEquals("3", liked.text.toString())

        activity.findViewById<View>(R.id.flPhotoWallLiked).performClick()
        waitFor { liked.text.toString() == "4" }

        fun diamonds() = (StandInServer.get().state["balance:10001"] as? Map<*, *>)?.get("diamond") as? Int
        val before = diamonds() ?: 120 // data.json's, until something spends or adds
        activity.findViewById<View>(R.id.flPhotoWallGift).performClick()
        activity.window.decorView.findViewById<View>(R.id.tv_right).performClick()
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoWallGiftNum).text.toString() == "2" }
        assertEquals(before - 10, diamonds())

        // one's own photo, refused: it can be uploaded again, on the publish screen
        val own = Robolectric.buildActivity(PhotoWallReviewActivity::class.java,
            android.content.Intent(intent).putExtra("uid", 10001).putExtra("listType", 101)).setup().get()
        val reupload = own.findViewById<View>(R.id.tvReupload)
        waitFor { reupload.visibility == View.VISIBLE }
        reupload.performClick()
        val started = org.robolectric.Shadows.shadowOf(own).nextStartedActivity
        assertEquals(PhotoWallPublishActivity::class.java.name, started.component?.className)
        assertEquals(8002L, started.getLongExtra(PhotoWallPublishActivity.EXTRA_REUPLOAD_POST_ID, 0))
    }

    @Test
    fun theRankingOpensOnThePhotoWithTheMostFlowers() {
        (ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService).startPhotoWallRankActivity()
        val intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoTitle).text.toString() == "周末开黑" }
        assertTrue(asked("photoWall/rankDetail"))
    }
}
