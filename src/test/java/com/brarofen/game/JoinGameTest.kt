/*
 * Tests what happens when a game is joined through the chat room service: a web game screen, an
 * error event, the Unity host, or a verification dialog. Each case calls join and then polls the
 * main looper until a result shows up, in the started-activity record, the EventBus or the MMKV
 * cocos store. All tests share one StandInServer request log, so request checks either match a
 * given fid or compare with a count taken first.
 */
package com.brarofen.game

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.Md5Util
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.utils.JoinGameUtils
import com.brarofen.game.ui.GameWebActivity
import com.brarofen.kaihei.TestRemoteConfig
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestSession
import com.brarofen.kaihei.TestWait.waitFor
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.unity.engine.UnityGameHostActivity
import com.brarofen.android.entity.bus.BaseEvenTagBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JoinGameTest {
    /**
     * A getter rather than a stored value, because each test has its own Application and it must
     * be read again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        // Points the router's statics at this test's Application and drops its cached providers,
        // so the service that join fetches is built with the current one.
        TestRouter.onThisApplication()
        // a phone's processor: games refuse to start on an x86 one
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
    }

    @After
    fun tearDown() {
        // Removes what single tests set, the unity_single_process value and the cookie from
        // TestSession.logIn, so later tests start without them.
        TestRemoteConfig.values().clear()
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
    }

    /**
     * joinGame needs an activity to start from, so a fresh one is taken through setup first; the
     * !! throws if the router finds no chat room service.
     */
    private fun join(fid: Int, gameId: Int) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ARouterUtil.navigationChatRoomService()!!.joinGame(activity, JoinGameBean.configGameEntryParams(fid, gameId).isCheckRunGame(true))
    }

    @Test
    fun aGameTheServerLetsInOpensItsTable() {
        join(501, 2)
        // peek leaves the intent queued for the next line to take; waitFor returns false after 250
        // rounds of about 20 ms, and that fails the assertion.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameWebActivity::class.java.name, started.component!!.className)
        // The table arrives as a serializable extra; the server answers fid 501 with cid 21 and
        // roomType 6.
        val table = started.getSerializableExtra("joinInRoomBean") as JoinGameBean
        assertEquals(21, table.cid)
        assertEquals(6, table.roomType)
        assertTrue(StandInServer.get().requests.any { it.path.endsWith("game/entergamecheck") && it.param("fid") == "501" })
    }

    @Test
    fun aTableTheServerDoesNotKnowSaysSoAndOpensNothing() {
        val results = mutableListOf<String?>()
        // EventBus finds the @Subscribe method by reflection on this object's class, so every
        // event posted during the join lands in results.
        val listener = object {
            @Subscribe
            fun on(event: BaseEvenTagBean) {
                results += event.messageStr
            }
        }
        EventBus.getDefault().register(listener)
        join(999, 2)
        assertTrue(waitFor { "enterGameError" in results })
        // Checked only after the error event has arrived, so a screen started late by the same
        // join would already be queued.
        assertNull(shadowOf(app).nextStartedActivity)
        EventBus.getDefault().unregister(listener)
    }

    @Test
    fun aUnityTableOpensTheGameHostWithTheTablesParameters() {
        // Written straight into the helper's value map before joining; tearDown clears it again.
        TestRemoteConfig.values()["unity_single_process"] = true
        join(502, 10)
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(UnityGameHostActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val cocos = MmkvCocosUtils.getInstance()
        assertEquals(10, cocos.readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
        assertEquals(502, cocos.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID))
        assertEquals(22, cocos.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID))
        assertEquals("s1", cocos.readString(MmkvCocosKey.COCOSKEY_ROOM_AREA))
        assertEquals(5, cocos.readInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE))
    }

    @Test
    fun aUserWithoutARealNameIsAskedForItAndNoTableIsChecked() {
        TestSession.logIn(10002)
        // Counted before the join, because earlier tests in the class have already added checks to
        // the shared log; an equal count afterwards means none were sent.
        val checks = StandInServer.get().requests.count { it.path.endsWith("game/entergamecheck") }
        join(502, 10)
        assertTrue(waitFor {
            (AppManager.getAppManager().currentActivity as? FragmentActivity)?.supportFragmentManager
                ?.findFragmentByTag("userVerifiedDialogFragment") != null
        })
        assertEquals(checks, StandInServer.get().requests.count { it.path.endsWith("game/entergamecheck") })
    }

    @Test
    fun theLoadingThemesPictureIsShownOnlyWhenItsMd5Matches() {
        // The file sits at filesDir/gameTheme/7, where 7 is the theme id that both calls pass to
        // loadingThemeInfo.
        val picture = File(app.filesDir, "gameTheme/7").apply { parentFile!!.mkdirs(); writeText("theme") }
        val cocos = MmkvCocosUtils.getInstance()
        JoinGameUtils.prepareUnityGameRuntimeData(JoinGameBean.configGameEntryParamsByGameId(10).loadingThemeInfo(7, null, Md5Util.file32bitMd5(picture)))
        assertEquals(picture.path, cocos.readString(MmkvCocosKey.LOAD_THEME_IMG_PATH))
        // The same theme with a value that is not the file's digest: the path is cleared to empty,
        // but the theme id is still stored.
        JoinGameUtils.prepareUnityGameRuntimeData(JoinGameBean.configGameEntryParamsByGameId(10).loadingThemeInfo(7, null, "0123"))
        assertEquals("", cocos.readString(MmkvCocosKey.LOAD_THEME_IMG_PATH))
        assertEquals(7, cocos.readInt(MmkvCocosKey.LOAD_THEME_ID))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
