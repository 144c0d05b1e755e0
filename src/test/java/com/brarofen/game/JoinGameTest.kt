package com.brarofen.game

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.ui.GameWebActivity
import com.brarofen.kaihei.TestRouter
import com.brarofen.publish.router.ARouterUtil
import com.brarofen.android.entity.bus.BaseEvenTagBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(250) {
            if (condition()) return true
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return condition()
    }

    private fun join(fid: Int, gameId: Int) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ARouterUtil.navigationChatRoomService()!!.joinGame(activity, JoinGameBean.configGameEntryParams(fid, gameId).isCheckRunGame(true))
    }

    @Test
    fun aGameTheServerLetsInOpensItsTable() {
        join(501, 2)
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameWebActivity::class.java.name, started.component!!.className)
        val table = started.getSerializableExtra("joinInRoomBean") as JoinGameBean
        assertEquals(21, table.cid)
        assertEquals(6, table.roomType)
        assertTrue(StandInServer.get().requests.any { it.path.endsWith("game/entergamecheck") && it.param("fid") == "501" })
    }

    @Test
    fun aTableTheServerDoesNotKnowSaysSoAndOpensNothing() {
        val results = mutableListOf<String?>()
        val listener = object {
            @Subscribe
            fun on(event: BaseEvenTagBean) {
                results += event.messageStr
            }
        }
        EventBus.getDefault().register(listener)
        join(999, 2)
        assertTrue(waitFor { "enterGameError" in results })
        assertNull(shadowOf(app).nextStartedActivity)
        EventBus.getDefault().unregister(listener)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
