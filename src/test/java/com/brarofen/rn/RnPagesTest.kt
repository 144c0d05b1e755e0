/*
 * Opens React Native container pages and hosts through the RN service, then plays the JavaScript
 * side by calling native modules directly on each page's instance manager. It checks what follows:
 * activities started, props given to the root view, and data stored in StandInServer's state. The
 * tests poll with waitFor, whose blocks return null until the awaited value exists. Native methods
 * that answer through a promise are given a JsPromise, and its result is polled the same way. The
 * server starts once for the class, and the stored cookie entry is overwritten after each test.
 */
package com.brarofen.rn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.brarofen.android.ui.activity.SimpleWebActivity
import com.brarofen.android.uitl.Md5Util
import com.brarofen.login.LoginFlow
import com.brarofen.usercenter.previewimage.PreviewImageActivity
import com.brarofen.kaihei.rn.host.activity.RNTournamentActivity
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.ui.GameWebActivity
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestViews.find
import com.brarofen.kaihei.TestSession.logIn
import com.brarofen.rn.RnTestSupport.findRoot
import com.brarofen.rn.RnTestSupport.rnService
import com.brarofen.rn.RnTestSupport.rootView
import com.brarofen.rn.RnTestSupport.startNext
import com.brarofen.rn.RnTestSupport.waitFor
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.rn.launch.RNRouting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class RnPagesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test and overwrites the stored cookie entry, so the next test does not read
     * the value this one left.
     */
    @After
    fun logOut() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
    }

    @Test
    fun searchPageRunsItsModuleAndItsModulesTakeJsCalls() {
        rnService().startRnSearch()
        val page = startNext(RNContainerActivity::class.java)
        val root = rootView(page)
        assertEquals("DDRNSearch", root.jsModuleName)
        assertEquals("DDRNSearch\nasset://search.android.bundle", (root.getChildAt(0) as TextView).text)
        // The route bundle carries a routeId for the page, and this test checks only that it
        // exists.
        assertNotNull(root.appProperties!!.getBundle("route")!!.getString("routeId"))

        logIn(10001)
        // joinFleet is called after logIn, so the join is made as user 10001. The wait polls the
        // server state for fleet 301's member list until that user is in it.
        root.reactInstanceManager!!.callNativeModule(
            "DDRNRoom", "joinFleet",
            JavaOnlyMap.of("cid", 1, "fid", 301, "fleetNum", 2, "token", "t301", "typeId", 3, "channelName", "10086"),
        )
        waitFor { (StandInServer.get().state["fleet:301"] as List<*>?)?.takeIf { 10001 in it } }

        // Closing is checked right after the call, with no wait, so the close call must finish the
        // activity synchronously.
        root.reactInstanceManager!!.callNativeModule("DDRNRouter", "close", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun bindBankCardOpensThePageWithTheBoundNumber() {
        logIn(10001)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        rnService().bindBankCard()
        val page = startNext(RNContainerActivity::class.java)
        assertEquals("DDRNBindBankCard", rootView(page).jsModuleName)
        // bindBankCard takes no arguments, so the tel prop comes from data reached after logIn.
        assertEquals("13800000001", rootView(page).appProperties!!.getString("tel"))
    }

    @Test
    fun captainServiceOpensItsDetailOnceTheUserIsCertified() {
        logIn(10001)
        rnService().startRnApplyCaptain(false)
        val apply = rootView(startNext(RNContainerActivity::class.java))
        apply.reactInstanceManager!!.callNativeModule(
            "DDRNApplyCaptainBridge", "selectService",
            JavaOnlyMap.of("item", mapOf("dtid" to 31, "title" to "王者陪练", "state" to 0)),
        )
        // Selecting the item opens a second container page, and its dtid prop matches the selected
        // item's 31.
        val detail = rootView(startNext(RNContainerActivity::class.java))
        assertEquals("DDRNApplyCaptainDetail", detail.jsModuleName)
        assertEquals(31, detail.appProperties!!.getInt("dtid"))
    }

    @Test
    fun profileTagsOpenTheirPageWhichClosesItself() {
        TestRouter.onThisApplication()
        rnService().startRnProfileTags()
        val page = startNext(RNContainerActivity::class.java)
        val root = rootView(page)
        assertEquals("DDRNProfileTags", root.jsModuleName)
        root.reactInstanceManager!!.callNativeModule("TSProfileTagsBridge", "close", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun deepLinkOpensTheNamedPageWithItsParams() {
        // The path names the module, and params carries URL-encoded JSON whose type field reaches
        // the page as an int prop. An unknown module name makes openRnContainer return false.
        assertTrue(RNRouting.openRnContainer(app, "myapp://rn/DDRNRank?params=" + Uri.encode("{\"type\":1}")))
        val props = rootView(startNext(RNContainerActivity::class.java)).appProperties!!
        assertEquals(1, props.getInt("type"))
        assertFalse(RNRouting.openRnContainer(app, "myapp://rn/DDRNNoSuchPage"))
    }

    @Test
    fun deepLinkPassesTheCallersArrayParamsAsJson() {
        // A list value given in the params map reaches the props as a JSON string. The quote and
        // the backslash survive the escaping and read back unchanged through JSONArray.
        assertTrue(RNRouting.openRnContainer(app, "myapp://rn/DDRNRank", JavaOnlyMap.of("tags", listOf("say \"hi\"", "a\\b"))))
        val tags = JSONArray(rootView(startNext(RNContainerActivity::class.java)).appProperties!!.getString("tags"))
        assertEquals("say \"hi\"", tags.getString(0))
        assertEquals("a\\b", tags.getString(1))
    }

    @Test
    fun containerWithoutALaunchConfigFinishesWithoutMounting() {
        // Built with a bare intent and only create(). The activity finishes during onCreate, stays
        // in CREATED, and no React root gets attached.
        val page = Robolectric.buildActivity(RNContainerActivity::class.java, Intent(app, RNContainerActivity::class.java)).create()
        assertTrue(page.get().isFinishing)
        assertEquals(Lifecycle.State.CREATED, page.get().lifecycle.currentState)
        assertEquals(null, findRoot(page.get().window.decorView))
        page.destroy()
    }

    @Test
    fun tournamentHostRoutesTheUidToManage() {
        val intent = android.content.Intent(app, RNTournamentActivity::class.java).putExtra("uid", 42)
        val host = Robolectric.buildActivity(RNTournamentActivity::class.java, intent).setup().get()
        val route = rootView(host).appProperties!!.getBundle("route")!!
        assertEquals("Manage", route.getString("screen"))
        // The uid extra goes in as the int 42 and comes back as the string "42" in the route
        // params of the Manage screen.
        assertEquals("42", route.getBundle("params")!!.getString("uid"))
        host.checkSelfPermission(android.Manifest.permission.INTERNET)
    }

    @Test
    fun seasonBoxSheetHostsItsPageUntilTheBlindBoxClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The popup opens on an ordinary activity, and 7 reaches the page as giftId. Idling the
        // main looper lets the popup attach its React root to the activity's window.
        rnService().openS1SeasonBoxPopup(activity, 7, 8)
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        assertEquals("DDRNS1seasonBox", root.jsModuleName)
        val route = root.appProperties!!.getBundle("route")!!
        assertEquals(7, route.getBundle("params")!!.getInt("giftId"))

        // The call is given the page's own routeId. One second of idling lets the dismissal run
        // before the root is looked up again.
        root.reactInstanceManager!!.callNativeModule("DDRNBlindBoxBridge", "openAmethystGiftPanel", route.getString("routeId"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(null, findRoot(activity.window.decorView))
    }

    @Test
    fun systemMessagePreviewsItsImagesAndOpensItsLink() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        rnService().startRnSystemMessage()
        val rn = rootView(startNext(RNContainerActivity::class.java)).reactInstanceManager!!
        // With two urls, index 5 arrives at the preview as position 1, the last valid index.
        rn.callNativeModule("DDRNSystemMessage", "previewImage", JavaOnlyMap.of("urls", listOf("http://a/1.png", "http://a/2.png"), "index", 5))
        val preview = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PreviewImageActivity::class.java.name, preview.component!!.className)
        assertEquals(1, preview.getIntExtra(PreviewImageActivity.EXTRA_POSITION, -1))

        // An https link with jumpType 0 opens in SimpleWebActivity.
        rn.callNativeModule("DDRNSystemMessage", "handleMessagePress", JavaOnlyMap.of("jumpType", 0, "link", "https://example.com/notice"))
        assertEquals(SimpleWebActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
    }

    @Test
    fun gameEntryFromRnTakesOnlyShowTypesFourAndFive() {
        TestRouter.onThisApplication()
        rnService().startRnSearch()
        val rn = rootView(startNext(RNContainerActivity::class.java)).reactInstanceManager!!
        // showType 3 is refused before anything opens, and the error text is shown as a toast.
        rn.callNativeModule("DDRNGame", "enterGame", JavaOnlyMap.of("gameId", 12, "fid", 301, "showType", 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("参数错误，无法进入游戏", LoginFlow.toastText())
        // a phone's processor (games refuse an x86 one) and a user with a real name: the web game opens
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
        logIn(10001)
        rn.callNativeModule("DDRNGame", "enterGame", JavaOnlyMap.of("gameId", "12", "fid", 301, "showType", 4))
        val game = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(GameWebActivity::class.java.name, game.component!!.className)
        // The gameId given as the string "12" is still accepted, and the game intent's
        // JoinGameBean carries entrance_type 44.
        assertEquals(44, (game.getSerializableExtra("joinInRoomBean") as JoinGameBean).entrance_type)
    }

    @Test
    fun captainDetailSendsThePickedCoverToTheServer() {
        logIn(10001)
        // The stored service already has a voice and a duration, so the submit below sends
        // hasExistingVoice true along with only the cover.
        StandInServer.get().state["captainService:10001:31"] = mapOf("voice" to byteArrayOf(1), "duration" to "6")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rnService().startRnApplyDetail(31, "王者陪练")
        val page = startNext(RNContainerActivity::class.java)
        val rn = rootView(page).reactInstanceManager!!
        val picked = JsPromise()
        rn.callNativeModule("DDRNApplyCaptainDetailBridge", "pickImage", null, picked)
        // Waits for the page to start a GET_CONTENT picker for result, then answers it with a 40
        // by 30 JPEG written to the cache dir as the picked file.
        val pick = waitFor { shadowOf(page).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_GET_CONTENT } }
        val jpeg = File(app.cacheDir, "cover.jpg").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg)))
        // pickImage resolves with a map holding the picture's width and base64 data. The base64 is
        // passed back unchanged to submit.
        val cover = waitFor { picked.result } as ReadableMap
        assertEquals(40, cover.getInt("width"))

        val sent = JsPromise()
        rn.callNativeModule(
            "DDRNApplyCaptainDetailBridge", "submit",
            JavaOnlyMap.of("dtid", 31, "description", "国服打野", "grading", 3, "hasExistingVoice", true, "imageBase64", cover.getString("base64")),
            sent,
        )
        assertEquals(true, (waitFor { sent.result } as ReadableMap).getBoolean("success"))
        val service = StandInServer.get().state["captainService:10001:31"] as Map<*, *>
        assertEquals("国服打野", service["desc"])
        // The stored cover decodes to an image 40 wide, so the upload kept the picked picture's
        // size.
        assertEquals(40, ImageIO.read(ByteArrayInputStream(service["cover"] as ByteArray)).width)
    }

    @Test
    fun captainDetailRecordsItsVoiceInThePopupAndSendsIt() {
        logIn(10001)
        // Here the stored service already has a cover, so submit says hasExistingImage and sends
        // only the voice.
        StandInServer.get().state["captainService:10001:32"] = mapOf("cover" to byteArrayOf(1))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        rnService().startRnApplyDetail(32, "和平陪练")
        val page = startNext(RNContainerActivity::class.java)
        val rn = rootView(page).reactInstanceManager!!
        val recorded = JsPromise()
        rn.callNativeModule("DDRNApplyCaptainDetailBridge", "startRecord", recorded)
        // startRecord shows a popup in the page's window. The same button is clicked twice, with 3
        // seconds of looper time in between.
        val record = waitFor { findText(page.window.decorView, "开始录音") }
        record.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        record.performClick()
        // what the microphone would have written
        File(app.getExternalFilesDir(null), "voice1.mp4").writeBytes(ByteArray(64) { it.toByte() })
        findText(page.window.decorView, "确定")!!.performClick()
        // The duration of 3 matches the 3 seconds idled between the clicks, and the confirm click
        // resolves the startRecord promise.
        assertEquals(3, (waitFor { recorded.result } as ReadableMap).getInt("duration"))

        val sent = JsPromise()
        rn.callNativeModule(
            "DDRNApplyCaptainDetailBridge", "submit",
            JavaOnlyMap.of("dtid", 32, "description", "语音介绍", "hasExistingImage", true), sent,
        )
        assertEquals(true, (waitFor { sent.result } as ReadableMap).getBoolean("success"))
        val service = StandInServer.get().state["captainService:10001:32"] as Map<*, *>
        // All 64 bytes written to voice1.mp4 reach the server, and the duration is stored as the
        // string "3".
        assertEquals(64, (service["voice"] as ByteArray).size)
        assertEquals("3", service["duration"])
    }

    @Test
    fun wolfCaptainRecordsWithItsOwnRecorderAndSendsTheTake() {
        logIn(10001)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        rnService().startRnApplyCaptain(false)
        val rn = rootView(startNext(RNContainerActivity::class.java)).reactInstanceManager!!
        val started = JsPromise()
        rn.callNativeModule("DDRNWolfCaptainApplyBridge", "startRecording", started)
        // startRecording resolves with no value, which JsPromise stores as Unit.
        assertEquals(Unit, waitFor { started.result })
        // what the microphone would have written: 3.05 s, which counts as 3 s
        val take = File(app.getExternalFilesDir(null), "voice1.mp4").apply { writeBytes(ByteArray(32)) }
        // The duration is read through MediaMetadataRetriever from the file's path, so the shadow
        // gets metadata for that exact path.
        ShadowMediaMetadataRetriever.addMetadata(take.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3050")
        val stopped = JsPromise()
        rn.callNativeModule("DDRNWolfCaptainApplyBridge", "stopRecording", stopped)
        assertEquals(3, (waitFor { stopped.result } as ReadableMap).getInt("duration"))

        val sent = JsPromise()
        // The image arrives as a data URL. The 4 base64 characters after its prefix make 3 bytes,
        // the cover size checked below.
        rn.callNativeModule("DDRNWolfCaptainApplyBridge", "submit", JavaOnlyMap.of("imageBase64", "data:image/jpeg;base64,AAEC", "description", "狼人杀老手"), sent)
        assertEquals("提交成功，请等待审核", (waitFor { sent.result } as ReadableMap).getString("message"))
        val service = StandInServer.get().state["captainService:10001:20035"] as Map<*, *>
        assertEquals(3, (service["cover"] as ByteArray).size)
        assertEquals("3", service["duration"])
    }

    @Test
    fun animationViewsTakeTheirPropsAndTellJsHowPlaybackEnded() {
        rnService().startRnSearch()
        val page = startNext(RNContainerActivity::class.java)
        val rn = rootView(page).reactInstanceManager!!
        // A themed context over the running React context and the page lets view managers create
        // views outside JavaScript rendering.
        val context = ThemedReactContext(rn.currentReactContext as ReactApplicationContext, page)
        // manager finds a registered view manager by name. event finds the first RCTEventEmitter
        // call for a view id and event name and returns its payload, the element at index 4.
        @Suppress("UNCHECKED_CAST")
        fun manager(name: String) = rn.viewManagers.first { it.name == name } as ViewManager<View, *>
        fun event(viewId: Int, name: String) = rn.currentReactContext!!.jsCalls.toList()
            .firstOrNull { it[0] == "RCTEventEmitter" && it[2] == viewId && it[3] == name }?.get(4) as ReadableMap?

        val svga = manager("DDRNSVGAView")
        val svgaView = svga.createView(context).also { it.id = 11; rootView(page).addView(it) }
        // Setting this url on the SVGA view ends in topPlaybackError with code -4.
        svga.updateProperties(svgaView, JavaOnlyMap.of("url", "https://example.com/gift.svga", "loop", false))
        assertEquals(-4, waitFor { event(11, "topPlaybackError") }.getInt("code"))

        val animation = File(app.cacheDir, "gift.mp4").apply { writeText("vap") }
        // The server answers vap/gift.mp4 with the file's bytes, and the md5 given to the view is
        // that of the same bytes. Playback then finishes, and the download is kept under the md5
        // name.
        StandInServer.get().route("vap/gift.mp4") { StandInServer.Reply(animation.readBytes()) }
        val url = System.getProperty("test.host") + "/vap/gift.mp4"
        val md5 = Md5Util.file32bitMd5(animation)
        val vap = manager("DDRNVAPView")
        val vapView = vap.createView(context).also { it.id = 12; rootView(page).addView(it, 300, 300) }
        vap.updateProperties(vapView, JavaOnlyMap.of("vapUrl", url, "md5", md5, "loop", false, "mapText", mapOf("name" to "老玩家")))
        assertEquals(url, waitFor { event(12, "topFinished") }.getString("vapUrl"))
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), md5).exists())

        // An md5 that matches no downloaded file makes the view report code -2, and nothing is
        // saved under that name.
        val otherMd5 = "0".repeat(32)
        vap.updateProperties(vapView, JavaOnlyMap.of("md5", otherMd5))
        assertEquals(-2, waitFor { event(12, "topPlaybackError") }.getInt("code"))
        assertFalse(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), otherMd5).exists())
    }

    /**
     * Returns the first TextView under the view whose text equals the given text, or null, which
     * is why callers use !!.
     */
    private fun findText(view: View, text: String) = find(view, TextView::class.java) { it.text.toString() == text }

    /** a JS promise: what the native module answered */
    private class JsPromise : Promise {
        @Volatile
        var result: Any? = null

        override fun resolve(value: Any?) {
            // A null resolve is stored as Unit, so polling for a non-null result also ends for
            // promises resolved without a value.
            result = value ?: Unit
        }

        override fun reject(code: String, message: String?) {
            // A rejection becomes a string, so a test that casts the result to ReadableMap fails
            // at that cast.
            result = "$code: $message"
        }

        /**
         * Both overloads reduce to the message form, and a null throwable gives a null message.
         */
        override fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message)

        override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
    }

    companion object {
        /**
         * Starts the server once, before the class's tests.
         */
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
