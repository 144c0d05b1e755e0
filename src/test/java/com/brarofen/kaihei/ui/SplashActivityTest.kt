/*
 * Drives SplashActivity under Robolectric through its first-start consent choice. Each test builds
 * a fresh activity with start(). One test declines with tv_no_agree and checks that the activity
 * finishes and IfAgreeXieYi stays false. The other accepts with tv_agree and checks the results in
 * turn: the flag is stored, rl_xieyi is hidden, a report/realchannel request reaches
 * StandInServer, and PhoneLoginActivity is the next activity started. StandInServer is started
 * once per class, before any test runs.
 */
package com.brarofen.kaihei.ui

import android.view.View
import com.brarofen.kaihei.R
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity
import com.brarofen.login.activity.PhoneLoginActivity
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so the consent views exist by
     * the time a test reads them.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstStartShowsTheAgreementAndDisagreeFinishes() {
        val splash = start()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.rl_xieyi).visibility)
        splash.findViewById<View>(R.id.tv_no_agree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi"))
    }

    @Test
    fun agreeStoresConsentAndLeadsToPhoneLogin() {
        val splash = start()
        splash.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(MmkvConfigUtils.getInstance().readBoolean("IfAgreeXieYi"))
        assertEquals(View.GONE, splash.findViewById<View>(R.id.rl_xieyi).visibility)
        // Polls for up to 5000 ms of wall time, idling the main looper in 100 ms steps. The report
        // request is sent after the click, so it can arrive only once queued work has run. If it
        // never arrives, the assert after the loop fails.
        val deadline = System.currentTimeMillis() + 5000
        while (StandInServer.get().requests.none { it.path == "report/realchannel" } && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertTrue(StandInServer.get().requests.any { it.path == "report/realchannel" })
        // Drains the work still queued, so the navigation to the phone login has been started
        // before the recorded intent is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, started.component?.className)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
