/*
 * Covers the photo wall's publish and review screens as signed-in user 10001 against the
 * StandInServer. Each test drives an activity, waits up to 20 s while the main looper idles, and
 * then checks both the screen and the server, either its request log, which builds up across
 * tests, or its stored wall posts in data. Work that Robolectric only records, such as started
 * services, picker results and the activity opened by the ranking, is replayed by hand from the
 * shadows. EventBus listeners observe the events a screen posts while it runs.
 */
package com.brarofen.group

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.group.activity.PhotoWallPublishActivity
import com.brarofen.group.activity.PhotoWallReviewActivity
import com.brarofen.kaihei.service.AliYunOssIntentService
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestWait
import com.brarofen.login.LoginFlow.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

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
        // Puts a session for 10001 on the server, the cookie and uid in the app, and marks the
        // network as having internet.
        TestSession.signIn("t-wall")
    }

    @After
    fun signedOut() = TestSession.signOut()

    private fun waitFor(condition: () -> Boolean) = TestWait.assertWithin(20000, condition)

    /** the photos the stand-in keeps on the walls */
    private fun wall() = StandInServer.get().data.getAsJsonObject("group").getAsJsonObject("photoWall").getAsJsonArray("posts").map { it.asJsonObject }

    /**
     * Counts requests whose path ends with the given one, ignoring case; the log holds every
     * request made since the server started.
     */
    private fun asked(path: String) = StandInServer.get().requests.count { it.path.endsWith(path, ignoreCase = true) }

    @Test
    fun publishScreenTakesItsSettingsAndAPostNeedsATitleAndAFile() {
        val activity = Robolectric.buildActivity(PhotoWallPublishActivity::class.java).setup().get()
        // The layout becomes visible only after the screen has loaded its settings, so clicks
        // before that would test nothing.
        waitFor { activity.findViewById<View>(R.id.llPhoneMine).visibility == View.VISIBLE }
        val published = asked("photoWall/publish") // by the tests before

        activity.findViewById<View>(R.id.tvPublish).performClick()
        waitFor { toastText() == "请添加标题（1~10个字）" }
        assertEquals(published, asked("photoWall/publish"))

        activity.findViewById<EditText>(R.id.etContentEdit).setText("周末上分")
        activity.findViewById<View>(R.id.tvPublish).performClick()
        waitFor { toastText() == "请选择要发布的照片或视频" }
        // With a title, one publish request goes out before the photo toast appears, and the
        // screen stays open.
        assertEquals(published + 1, asked("photoWall/publish"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPostWithTwoPickedPhotosIsPublishedWithBothKeptInTheStorage() {
        val app = RuntimeEnvironment.getApplication()
        // Granted first, so that the picker can be opened from the first grid item.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(PhotoWallPublishActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.llPhoneMine).visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.etContentEdit).setText("两张新图")
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        // Two 30x20 images whose first pixels differ, so the two files have different bytes and
        // each can be found among the stored objects.
        val photos = listOf(0xff0000, 0x0000ff).map { colour ->
            File(app.cacheDir, "$colour.png").also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, colour) }, "png", it) }
        }
        val picked = ClipData.newRawUri("", Uri.fromFile(photos[0])).apply { addItem(ClipData.Item(Uri.fromFile(photos[1]))) }
        // Feeds the picker's answer back to the activity that asked for it, with both URIs in
        // clipData.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        activity.findViewById<View>(R.id.tvPublish).performClick()
        // Robolectric only records started services, so each captured intent is handed to a built
        // AliYunOssIntentService and run through handleIntent.
        repeat(2) { // the upload service, one run a photo
            waitFor { shadowOf(app).peekNextStartedService() != null }
            Robolectric.buildIntentService(AliYunOssIntentService::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        }
        waitFor { activity.isFinishing }
        assertEquals("发布成功", toastText())
        // kept, and served at the address the app gives its files
        val kept = StandInServer.get().storage.objects.keys.map { java.net.URL("https://dynamics-share.example/$it").readBytes().toList() }
        assertTrue(photos.all { it.readBytes().toList() in kept })
        // both on the wall, one item a photo
        val urls = wall().filter { it.get("postTitle").asString == "两张新图" }.map { it.getAsJsonObject("attachment").get("fileUrl").asString }
        // Two distinct file URLs among the posts with this title, so neither photo was dropped or
        // stored twice.
        assertEquals(2, urls.toSet().size)
    }

    @Test
    fun reviewPagesAnothersWallTakesALikeAndFlowersAndOffersOwnRefusedPhotoAReupload() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoWallReviewActivity::class.java)
            .putExtra("uid", 10002).putExtra("listType", 0)
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        val liked = activity.findViewById<TextView>(R.id.tvPhotoWallLikedNum)
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoTitle).text.toString() == "周末开黑" }
        // User 10002's first photo starts at 3 likes; a single click must show 4.
        assertEquals("3", liked.text.toString())

        activity.findViewById<View>(R.id.flPhotoWallLiked).performClick()
        waitFor { liked.text.toString() == "4" }

        // Reads the spender's diamond balance from the server state; it is null until something
        // changes it, and the fallback covers that case.
        fun diamonds() = (StandInServer.get().state["balance:10001"] as? Map<*, *>)?.get("diamond") as? Int
        val before = diamonds() ?: 120 // data.json's, until something spends or adds
        activity.findViewById<View>(R.id.flPhotoWallGift).performClick()
        // The confirm button is searched for from the window's decor view, so a view outside the
        // activity's content can be found too.
        activity.window.decorView.findViewById<View>(R.id.tv_right).performClick()
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoWallGiftNum).text.toString() == "2" }
        // One gift moves the flower count to 2 and takes 10 diamonds from user 10001.
        assertEquals(before - 10, diamonds())

        // one's own photo, refused: it can be uploaded again, on the publish screen
        val own = Robolectric.buildActivity(PhotoWallReviewActivity::class.java,
            android.content.Intent(intent).putExtra("uid", 10001).putExtra("listType", 101)).setup().get()
        val reupload = own.findViewById<View>(R.id.tvReupload)
        waitFor { reupload.visibility == View.VISIBLE }
        reupload.performClick()
        // The copied intent keeps the extras of the first one, with uid and listType replaced to
        // open 10001's refused photo.
        val started = org.robolectric.Shadows.shadowOf(own).nextStartedActivity
        assertEquals(PhotoWallPublishActivity::class.java.name, started.component?.className)
        // The publish screen receives the refused post's id 8002; 0 would mean the extra was
        // missing.
        assertEquals(8002L, started.getLongExtra(PhotoWallPublishActivity.EXTRA_REUPLOAD_POST_ID, 0))
    }

    @Test
    fun photosPassedInAreReplacedByTheFirstPageLoadedWithoutDoublingThePages() {
        // Built from the server's own record of post 8001, so the passed item and the loaded one
        // describe the same photo.
        val passed = com.google.gson.Gson().fromJson(wall().first { it.get("postCommentId").asString == "8001" }, com.brarofen.group.bean.PhotoWallItem::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoWallReviewActivity::class.java)
            .putExtra("uid", 10002).putExtra("listType", 0).putExtra("data", arrayListOf(passed))
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        // Compared by identity with !==: an equal but newly loaded object proves the page replaced
        // the passed item.
        waitFor { activity.mListData.isNotEmpty() && activity.mListData[0] !== passed } // the loaded page in their place
        // A single page; keeping the passed item next to the loaded one would make it 2.
        assertEquals(1, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun aSavedPhotoIsCountedOnTheWallAndByTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoWallReviewActivity::class.java).putExtra("uid", 10002).putExtra("listType", 0)
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoTitle).text.toString() == "周末开黑" }
        fun served() = wall().first { it.get("postCommentId").asString == "8001" }.get("downloadCount").asInt
        val before = served()
        val shown = activity.findViewById<TextView>(R.id.tvPhotoWallDownLoadNum)
        // Falls back to 0 when the shown text is not a number, so the expected value below is
        // still 1.
        val count = shown.text.toString().toIntOrNull() ?: 0

        val counts = object {
            val posted = mutableListOf<Int>()
            // Only events tagged 3 are collected, so the list holds just the download counts the
            // screen posts.
            @Subscribe fun on(event: BaseEvenTagBean) { if (event.tag == 3) posted += event.value }
        }
        EventBus.getDefault().register(counts)
        activity.findViewById<View>(R.id.flPhotoWallDownLoad).performClick()
        // Waits for both the toast and the server's count, which changes on a background request.
        waitFor { toastText() == "保存成功！" && served() == before + 1 }
        EventBus.getDefault().unregister(counts)
        assertEquals((count + 1).toString(), shown.text.toString())
        // Exactly one event carrying the new count.
        assertEquals(listOf(count + 1), counts.posted)
    }

    @Test
    fun theRankingOpensOnThePhotoWithTheMostFlowers() {
        (ARouter.getInstance().build("/common_group/GroupServiceImpl").navigation() as CommonGroupService).startPhotoWallRankActivity()
        // Robolectric only records the activity the service starts, so it is built here from the
        // recorded intent.
        val intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(PhotoWallReviewActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tvPhotoTitle).text.toString() == "周末开黑" }
        // Greater than 0, as the log includes every earlier test's requests.
        assertTrue(asked("photoWall/rankDetail") > 0)
    }
}
