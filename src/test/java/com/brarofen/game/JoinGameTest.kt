package com.brarofen.game

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.ui.GameWebActivity
import com.brarofen.kaihei.TestRouter
import com.brarofen.login.LoginFlow
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.unity.engine.UnityGameHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JoinGameTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        TestRouter.onThisApplication()
        // a phone's processor: games refuse to start on an x86 one
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
    }

    @Test
    fun aGameTheServerLetsInOpensItsTable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ARouterUtil.navigationChatRoomService()!!.joinGame(activity, JoinGameBean.configGameEntryParams(501, 2).isCheckRunGame(true))
        repeat(250) {
            if (shadowOf(app).peekNextStartedActivity() != null) return@repeat
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameWebActivity::class.java.name, started.component!!.className)
        val table = started.getSerializableExtra("joinInRoomBean") as JoinGameBean
        assertEquals(21, table.cid)
        assertEquals(6, table.roomType)
        assertTrue(StandInServer.get().requests.any { it.path.endsWith("game/entergamecheck") && it.param("fid") == "501" })
    }

    @After
    fun tearDown() {
        remoteConfig().clear()
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
    }

    @Suppress("UNCHECKED_CAST")
    private fun remoteConfig() =
        RemoteConfigHelper::class.java.getDeclaredField("values").apply { isAccessible = true }.get(RemoteConfigHelper) as HashMap<String, Any>

    /** joins through the chat-room service from a shown screen, then waits for [outcome] */
    private fun <T> join(bean: JoinGameBean, outcome: (AppCompatActivity) -> T?): T {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ARouterUtil.navigationChatRoomService()!!.joinGame(activity, bean)
        repeat(250) {
            outcome(activity)?.let { return it }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return outcome(activity) ?: throw AssertionError("timed out")
    }

    @Test
    fun aUnityTableOpensTheGameHostWithTheTablesParameters() {
        remoteConfig()["unity_single_process"] = true
        val started = join(JoinGameBean.configGameEntryParams(502, 10).isCheckRunGame(true).entranceType(44)) { shadowOf(app).nextStartedActivity }
        assertEquals(UnityGameHostActivity::class.java.name, started.component!!.className)
        val cocos = MmkvCocosUtils.getInstance()
        assertEquals(10, cocos.readInt(MmkvCocosKey.COCOSKEY_GAME_ID))
        assertEquals(502, cocos.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID))
        assertEquals(22, cocos.readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID))
        assertEquals("s1", cocos.readString(MmkvCocosKey.COCOSKEY_ROOM_AREA))
        assertEquals(5, cocos.readInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE))
        assertEquals(44, cocos.readInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE))
    }

    @Test
    fun aRefusedCheckOrAUserWithoutARealNameEntersNoGame() {
        assertEquals("游戏桌不存在", join(JoinGameBean.configGameEntryParams(999, 10).isCheckRunGame(true)) { LoginFlow.toastText() })
        assertNull(shadowOf(app).nextStartedActivity)

        StandInServer.get().state["session:tok10002"] = 10002
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=tok10002")
        val checks = StandInServer.get().requests.count { it.path.endsWith("game/entergamecheck") }
        join(JoinGameBean.configGameEntryParams(502, 10).isCheckRunGame(true)) {
            it.supportFragmentManager.findFragmentByTag("userVerifiedDialogFragment")
        }
        assertEquals(checks, StandInServer.get().requests.count { it.path.endsWith("game/entergamecheck") })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
