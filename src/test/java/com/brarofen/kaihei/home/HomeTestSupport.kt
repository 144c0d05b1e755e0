package com.brarofen.kaihei.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.brarofen.kaihei.TestRouter
import com.brarofen.kaihei.TestWait
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity
import com.brarofen.publish.utils.AppInfoUtil
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** The home tests' common steps: a clean store, a start with a session, waiting for the server. */
object HomeTestSupport {
    const val COOKIE = "Brarofen_Passport=home-passport-10001"
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** the stores and the process-wide flags as on a new install with consent given */
    fun reset() {
        TestRouter.onThisApplication()
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        MmkvInfoUtils.getInstance().clear()
        MmkvDataUtils.getInstance().clear()
        DownloadImageUtils.resetSplashInfo()
        MmkvConfigUtils.getInstance().removeValueForKey("UMENG_CHANNEL_CODE")
        MmkvConfigUtils.getInstance().writeBoolean("IfAgreeXieYi", true)
        AppInfoUtil.checkSplash = false
        AppInfoUtil.isVivoOppoApprovedMode = false
        // a logout in an earlier test ended the stored session on the server
        StandInServer.get()?.state?.put("session:home-passport-10001", 10001)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        started.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** the splash with a stored session, and the screen it starts */
    fun splashWithSession(cookie: String = COOKIE): Intent {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, cookie)
        start(SplashActivity::class.java)
        return nextStarted()
    }

    /** the next screen started, once it is (a screen may wait for the server first) */
    fun nextStarted(): Intent {
        var next: Intent? = null
        await { next = nextStartedOrNull(); next != null }
        return next!!
    }

    fun nextStartedOrNull(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** the started screens until one of the class, which must come (a late answer to an earlier test's screens may start another first) */
    fun awaitStarted(cls: Class<*>): Intent {
        var started: Intent? = null
        await {
            while (started?.component?.className != cls.name) {
                started = nextStartedOrNull() ?: return@await false
            }
            true
        }
        return started!!
    }

    /** lets the main thread and the server work until the condition holds (5 s at most) */
    fun await(condition: () -> Boolean) = assertTrue(TestWait.waitFor(condition))
}
