package com.brarofen.unity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarofen.android.base.AppManager
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.commonservice.chartroom.callback.UnityBootCallback
import com.brarofen.commonservice.chartroom.callback.UnityPreloadCallback
import com.brarofen.unity.engine.UnityGameHostActivity
import com.brarofen.unity.engine.UnityJoinGuard
import com.brarofen.unity.engine.UnityProcessMode
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import com.unity3d.player.bridge.Unity2MainService
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityCallNative
import com.brarofen.kaihei.TestRemoteConfig
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestWait
import com.brarofen.kaihei.TestViews.find
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnityGameTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Points the router at this test's application before each test.
     */
    @Before
    fun router() = TestRouter.onThisApplication()

    @After
    fun tearDown() {
        // Clears the flags, so single-process mode set by one test does not carry into the next.
        TestRemoteConfig.values().clear()
        UnityPlayerActivity.mIAIDLUnity2Main = null
    }

    /**
     * Runs the main looper while advancing its clock by ms. The default 0 runs only work that is
     * already due, while larger values also run delayed posts, such as the rejoin checked after
     * 5000.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** the stand-in player's words: whether the game runs, and the last message sent to it */
    private fun gameScreen(view: View): String? = find(view, UnityPlayer::class.java)?.let { texts(it).joinToString("\n") }

    /**
     * Collects the text of every TextView in depth-first order; gameScreen joins these with
     * newlines, or gives null when the tree holds no UnityPlayer.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Stores game id 10 before routing, and the room-data answer later shows "gameid":10. Returns
     * the next intent the application started.
     */
    private fun startedGame(): Intent {
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.COCOSKEY_GAME_ID, 10)
        UnityProcessMode.routeStartUnityGame()
        return shadowOf(app).nextStartedActivity
    }

    private fun openGameScreen(): UnityActivity {
        // Robolectric's bindService will hand this binder to any connection made for
        // Unity2MainService, so the game screen reaches a real bridge.
        val bridge = Robolectric.buildService(Unity2MainService::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, Unity2MainService::class.java), bridge)
        val intent = startedGame()
        // With the single-process flag off, routing starts UnityActivity.
        assertEquals(UnityActivity::class.java.name, intent.component!!.className)
        // Idles once so startup work the activity posted has run before the test reads the screen.
        return Robolectric.buildActivity(UnityActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun theGameRunsInItsOwnScreenAndTalksToTheAppThroughTheBridge() {
        val screen = openGameScreen()
        assertTrue(gameScreen(screen.window.decorView)!!.startsWith("Unity running"))

        // the game asks for its room's data and gets it back under its own type
        UnityCallNative.unityToAndroid("""{"type":2,"data":"{}"}""")
        // Lets the posted answer reach the player's view.
        idle()
        val answer = gameScreen(screen.window.decorView)!!
        // The answer names the Unity receiver method and echoes the request's type 2 as backType;
        // the whole text is the failure message.
        assertTrue(answer, answer.contains("Singleton_TW_SDKListener.ReceviceNativeData") && answer.contains("\"backType\":2"))
        // This is the game id stored in startedGame.
        assertTrue(answer.contains("\"gameid\":10"))

        // the game quits: the main process closes the game's screen
        UnityCallNative.unityToAndroid("""{"type":4,"data":"{\"routeType\":\"\"}"}""")
        // Lets the quit be handled.
        idle()
        assertTrue(screen.isFinishing)
        // After the quit, the stored game id reads -1.
        assertEquals(-1, MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
        // Removes the main-side listener so later tests do not receive its callbacks.
        ARouterUtil.navigationChatRoomService()!!.removeUnityDataRoomMainHelperListener()
    }

    @Test
    fun aGameLeftWithItsRoomStillOpenIsJoinedAgainAfterTheDelay() {
        val bridge = Robolectric.buildService(Unity2MainService::class.java).create().get().onBind(Intent())
        // No bindService here: the bridge's interface is set directly, and tearDown clears it.
        UnityPlayerActivity.mIAIDLUnity2Main = com.unity3d.player.IAIDLUnity2Main.Stub.asInterface(bridge)
        // Registers the main-side listener that handles the type 4 quit in this test.
        ARouterUtil.navigationChatRoomService()!!.addUnityDataRoomMainHelperListener()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Puts a host activity in AppManager for the length of the test; it is removed at the end.
        AppManager.getAppManager().addActivity(host)
        // This quit carries a backRoomId of 321 instead of a routeType.
        UnityCallNative.unityToAndroid("""{"type":4,"data":"{\"backRoomId\":321}"}""")
        idle()
        // Nothing is started at once.
        assertNull(shadowOf(app).nextStartedActivity)
        // Only after the clock moves 5000 does UnityActivity start again, with 321 stored as the
        // last room.
        idle(5_000)
        assertEquals(UnityActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(321, MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID))
        AppManager.getAppManager().removeActivity(host)
        ARouterUtil.navigationChatRoomService()!!.removeUnityDataRoomMainHelperListener()
    }

    @Test
    fun inSingleProcessModeOneSharedPlayerIsHostedAndARepeatedStartIsDropped() {
        // Turns on single-process mode for this test only, since tearDown clears it.
        TestRemoteConfig.values()["unity_single_process"] = true
        val intent = startedGame()
        assertEquals(UnityGameHostActivity::class.java.name, intent.component!!.className)
        // a second start while the first is still on its way starts nothing
        UnityProcessMode.routeStartUnityGame()
        assertNull(shadowOf(app).nextStartedActivity)

        val controller = Robolectric.buildActivity(UnityGameHostActivity::class.java, intent).setup()
        val host = controller.get()
        // Gives the host 100 of looper time to set up the player.
        idle(100)
        assertTrue(gameScreen(host.window.decorView)!!.startsWith("Unity running"))
        // The type 14 request comes back with backType 14.
        UnityCallNative.unityToAndroid("""{"type":14,"data":"{}"}""")
        idle()
        assertTrue(gameScreen(host.window.decorView)!!.contains("\"backType\":14"))
        // Takes the host through its full lifecycle to destroy before the test ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun withSingleProcessModeOffTheSharedHostClosesQuietly() {
        // The flag is unset here, and create() alone is enough for the host to finish itself.
        val controller = Robolectric.buildActivity(UnityGameHostActivity::class.java, Intent(app, UnityGameHostActivity::class.java)).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun inSingleProcessModeTheGamesQuitClosesItsScreenWithoutAPreload() {
        TestRemoteConfig.values()["unity_single_process"] = true
        // Clears the static in-process bridge before the host is built, so no value from an
        // earlier test carries in.
        UnityBridgeHelper.inProcessBridge = null
        val controller = Robolectric.buildActivity(UnityGameHostActivity::class.java, startedGame()).setup()
        idle(100)
        // An empty routeType quit, the same as in the two-process test, finishes the host and
        // resets the game id to -1.
        UnityCallNative.unityToAndroid("""{"type":4,"data":"{\"routeType\":\"\"}"}""")
        idle()
        assertTrue(controller.get().isFinishing)
        assertEquals(-1, MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
        controller.pause().stop().destroy()
        ARouterUtil.navigationChatRoomService()!!.removeUnityDataRoomMainHelperListener()
    }

    @Test
    fun thePreloadWarmsTheEngineOverTheShownScreenUntilTheGameIsReady() {
        TestRemoteConfig.values()["unity_single_process"] = true
        // Registers the home screen in AppManager; it is removed at the end.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppManager.getAppManager().addActivity(home)
        val service = ARouterUtil.navigationChatRoomService()!!
        val results = mutableListOf<String>()
        // Each callback records its result as a string, but only the preload result is checked.
        service.preloadUnityEngine(home, object : UnityBootCallback {
            override fun onBootFinished(bootCompleted: Boolean) { results += "boot $bootCompleted" }
        }, object : UnityPreloadCallback {
            override fun onPreloadFinished(bootCompleted: Boolean) { results += "preload $bootCompleted" }
        })
        // While preloading, the service reports it and a player view sits in the home screen's
        // tree.
        idle(100)
        assertTrue(service.isUnityPreloading)
        assertTrue(gameScreen(home.window.decorView) != null)
        // the game's empty scene is up (methodType 64): the preload is complete and the engine stays warm
        UnityCallNative.unityToAndroid("""{"type":64,"data":"{}"}""")
        // Gives the type 64 message time to end the preload.
        idle(100)
        assertFalse(service.isUnityPreloading)
        // Prints the recorded results if the assertion fails.
        assertTrue(results.toString(), results.contains("preload true"))
        // the warm engine follows the next screen shown, as a 1x1 player
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Gives the warm engine 150 to move its player into the new screen.
        idle(150)
        assertTrue(gameScreen(next.window.decorView) != null)
        AppManager.getAppManager().removeActivity(home)
    }

    @Test
    fun afterAGameHasLoadedOnceMissingGameFilesBlockTheNextStart() {
        TestRemoteConfig.values()["unity_single_process"] = true
        val top = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppManager.getAppManager().addActivity(top)
        // Gets the guard's private flag by reflection so the finally block can reset it, because
        // the object's state outlives this test.
        val loaded = UnityJoinGuard::class.java.getDeclaredField("hasGameLoadedSuccessfully").apply { isAccessible = true }
        UnityJoinGuard.markGameLoadedSuccessfully()
        try {
            // While the flag is set and the game folders are missing, routing starts nothing and
            // shows a message on the top screen.
            UnityProcessMode.routeStartUnityGame()
            idle()
            assertNull(shadowOf(app).nextStartedActivity)
            assertTrue(texts(top.window.decorView).contains("缓存异常，需要退出APP并重新进入"))

            // Creates Config and Resources under the external files directory, each holding a file
            // named a with the content 1.
            val files = app.getExternalFilesDir(null)!!
            listOf("Config", "Resources").forEach { File(files, it).apply { mkdirs() }.resolve("a").writeText("1") }
            UnityProcessMode.routeStartUnityGame()
            // With both folders present, the start goes through, and in single-process mode it
            // goes to the host.
            assertEquals(UnityGameHostActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            loaded.set(UnityJoinGuard, false)
            AppManager.getAppManager().removeActivity(top)
        }
    }

    @Test
    fun aGiftTheUserSendsInTheGameEndsWithItsTitlePop() {
        val screen = openGameScreen()
        // The gift's own JSON names sender 500 and a single receiver, user 600.
        val gift = """{"typeid":36,"data":{"type":101,"giftid":7,"from":500,"tipstype":1,"giftime":10,"isshow":1,""" +
            """"showtype":0,"pathsvga":"http://127.0.0.1:9/g.svga","userinfo":{"uid":500},"touserinfo":[{"userid":600}]}}"""
        // The gift JSON travels as a string inside message, next to currentUid 500, the sender.
        val message = JSONObject().put("currentUid", 500).put("message", gift).toString()
        // The whole payload is a string again, under data, in a type 115 message.
        UnityCallNative.unityToAndroid(JSONObject().put("type", 115).put("data", message).toString())
        idle(50)
        // The pop counts 1 user because touserinfo holds one entry.
        assertTrue(texts(screen.window.decorView).contains("礼物已送达，1位用户获得了礼物称号"))
    }

    @Test
    fun aPicturePickedForTheGameIsUploadedToTheStorage() {
        // Signs in first, because the upload runs under a session.
        TestSession.signIn("t-unity")
        // Grants storage permissions before the picker is opened.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        try {
            val screen = openGameScreen()
            // the game asks for a picture of the album (methodType 35)
            UnityCallNative.unityToAndroid("""{"type":35,"data":"{\"typeid\":2}"}""")
            // Lets the picker start for result.
            idle()
            // Writes a 64-byte file to stand for the chosen picture.
            val picture = File(app.cacheDir, "game-picture.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
            // Answers the started-for-result intent with RESULT_OK and the file's Uri, as the
            // album would.
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // The upload finishes asynchronously, so the test polls until the player shows the
            // success text.
            assertTrue(TestWait.waitFor { gameScreen(screen.window.decorView)!!.contains("上传成功") })
            val kept = StandInServer.get().storage.objects.filterKeys { it.startsWith("cocosgame/") }.values
            assertTrue(kept.any { it.contentEquals(picture.readBytes()) })
        } finally {
            // Signs out and removes the listener in finally, so a failing assertion cannot leave
            // them behind.
            TestSession.signOut()
            ARouterUtil.navigationChatRoomService()!!.removeUnityDataRoomMainHelperListener()
        }
    }

    @Test
    fun theDressUpSceneIsEmbeddedInAScreenOfTheApp() {
        TestRemoteConfig.values()["unity_single_process"] = true
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FrameLayout becomes the screen's content and the container the dress-up scene is
        // attached to.
        val root = FrameLayout(screen).also { screen.setContentView(it) }
        ARouterUtil.navigationChatRoomService()!!.attachUnityDressUpContainer(screen, root)
        idle(100)
        // Attaching the dress-up scene stores game id 90000.
        assertEquals(90000, MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
        // A player view ends up inside the given container.
        assertTrue(gameScreen(root) != null)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
