/*
 * Checks how the app's entry activities pass incoming intents on to the splash or the home screen.
 * An app link is resolved through the package manager, so the manifest's filter is tested as well,
 * and is then sent to the resolved activity by class name. HomeTestSupport resets shared state
 * before and after each test and starts the activities.
 */
package com.brarofen.kaihei.home

import android.content.Intent
import android.net.Uri
import com.brarofen.kaihei.ui.activity.AppLinkActivity
import com.brarofen.kaihei.ui.activity.IMActionClickActivity
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppEntryTest {
    @Before
    @After
    fun reset() = HomeTestSupport.reset()

    /** the intent the manifest's app-link filter takes */
    private fun appLink(query: String = "typeid=3&channel=10086"): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://y.appsite.example/room?$query"))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
        // Fails if the browsable VIEW intent resolves to anything other than AppLinkActivity.
        assertEquals(AppLinkActivity::class.java.name, resolved!!.activityInfo.name)
        return intent.setClassName(RuntimeEnvironment.getApplication(), resolved.activityInfo.name)
    }

    @Test
    fun appLinkOpensTheSplashWhenLoggedOutAndTheRoomOnHomeWhenLoggedIn() {
        HomeTestSupport.start(AppLinkActivity::class.java, appLink())
        assertEquals(SplashActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)

        // Once the cookie is written, the same link leads to home instead of the splash.
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, HomeTestSupport.COOKIE)
        HomeTestSupport.start(AppLinkActivity::class.java, appLink())
        val home = HomeTestSupport.nextStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("fromshared", false))
        // The query's text arrives as an int extra, and the channel remains the string "10086".
        assertEquals(3, home.getIntExtra("typeid", -1))
        assertEquals("10086", home.getStringExtra("channel"))
    }

    @Test
    fun anAppLinkWithoutATypeIdOpensHomeWithNoRoom() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, HomeTestSupport.COOKIE)
        HomeTestSupport.start(AppLinkActivity::class.java, appLink("channel=10086"))
        val home = HomeTestSupport.nextStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The default of 0 would come back if the extra were absent, so -1 shows that the link
        // activity puts -1 itself when the query has no typeid.
        assertEquals(-1, home.getIntExtra("typeid", 0))
    }

    @Test
    fun anImPushClickHandsItsModuleAndArgsToHome() {
        // Module and args are passed on unchanged as string extras under the constants of
        // IMActionClickActivity.
        val click = Intent().setClassName(RuntimeEnvironment.getApplication(), IMActionClickActivity::class.java.name)
            .putExtra("module", "chatroom").putExtra("args", "{\"typeId\":3}")
        val activity = HomeTestSupport.start(IMActionClickActivity::class.java, click)
        val home = HomeTestSupport.nextStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("chatroom", home.getStringExtra(IMActionClickActivity.IM_OFFLINE_PUSH_ACTION_EXT))
        assertEquals("{\"typeId\":3}", home.getStringExtra(IMActionClickActivity.IM_OFFLINE_PUSH_ARGS_EXT))
        // The click activity finishes itself once it has handed the push on to home.
        assertTrue(activity.isFinishing)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
