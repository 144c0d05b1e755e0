package com.brarofen.kaihei.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home tests' common steps: a clean store, a start with a session, waiting for the server. */
object HomeTestSupport {
    const val COOKIE = "Brarofen_Passport=home-passport-10001"
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** the stores and the process-wide flags as on a new install with consent given */
    fun reset() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        MmkvInfoUtils.getInstance().clear()
        MmkvDataUtils.getInstance().clear()
        DownloadImageUtils.resetSplashInfo()
        MmkvConfigUtils.getInstance().removeValueForKey("UMENG_CHANNEL_CODE")
        MmkvConfigUtils.getInstance().writeBoolean("IfAgreeXieYi", true)
        AppInfoUtil.checkSplash = false
        AppInfoUtil.isVivoOppoApprovedMode = false
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        started.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** the splash with a stored session, and the screen it starts */
    fun splashWithSession(): Intent {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, COOKIE)
        start(SplashActivity::class.java)
        return nextStarted()
    }

    fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(condition())
    }
}
