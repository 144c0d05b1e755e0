/*
 * Checks rules the home applies on startup. An expired session and a blacklisted device both end
 * at phone login with the stored cookie cleared. A newer version is offered as an upgrade and
 * stamps the day. The youth notice shows the server's title and content, and a given channel code
 * routes the splash to OppoHomeActivity instead. Tests change the server's "home" data in place;
 * restore writes back the defaults after each test and then runs HomeTestSupport.reset.
 */
package com.brarofen.kaihei.home

import android.view.View
import android.widget.TextView
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.kaihei.R
import com.brarofen.kaihei.home.HomeTestSupport.awaitStarted
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.kaihei.ui.activitykotlin.OppoHomeActivity
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity
import com.brarofen.login.activity.PhoneLoginActivity
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.usercenter.youth.YouthModeActivity
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    /**
     * This is a getter, so it reads the server's live "home" object each time, after the class has
     * started the server.
     */
    private val home get() = StandInServer.get().data.getAsJsonObject("home")

    @Before
    fun reset() = HomeTestSupport.reset()

    /**
     * Writes back the values the tests below change: an empty MAC blacklist, latest version 1.0.0,
     * and youth status 0. Without this, a later test would log out, be offered an upgrade or see
     * the youth notice.
     */
    @After
    fun restore() {
        home.add("blackMacs", JsonArray())
        home.addProperty("latestVersion", "1.0.0")
        home.getAsJsonObject("tips").add("youths", JsonParser.parseString("{\"status\": 0}"))
        HomeTestSupport.reset()
    }

    @Test
    fun anExpiredSessionLogsOutToPhoneLogin() {
        // The server does not accept this passport, so the session check on start fails and logs
        // out.
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=expired")
        HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession("Brarofen_Passport=expired"))
        awaitStarted(PhoneLoginActivity::class.java)
        // The logout clears the stored cookie after the login screen has started, so the empty
        // cookie is awaited, not asserted at once.
        HomeTestSupport.await { PublicUtils.getCookieStr().isEmpty() }
    }

    @Test
    fun aBlackListedDeviceLogsOut() {
        // Blacklists this device's own MAC, as DeviceUtils.getNewMac reports it.
        home.getAsJsonArray("blackMacs").add(DeviceUtils.getNewMac())
        HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession())
        // Advances the main looper by a little over three seconds of virtual time. The login
        // screen is awaited only after this advance.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        awaitStarted(PhoneLoginActivity::class.java)
        // the logout's end forgets the stored session: it comes in this test, not in a later one that stored its own
        HomeTestSupport.await { PublicUtils.getCookieStr().isEmpty() }
    }

    @Test
    fun theHomePopsEndInTheUpgradeCheck() {
        // The server now reports a version above the installed one, so the chain of pops started
        // by the focus change ends with an upgrade offer.
        home.addProperty("latestVersion", "9.9.9")
        val activity = HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession())
        activity.onWindowFocusChanged(true)
        // an upgrade that is not forced is offered once a day
        HomeTestSupport.await { MmkvConfigUtils.getInstance().readString("last_upgrade_time") == TimeUtils.getBeijingNowTime("yyyyMMdd") }
    }

    @Test
    fun theYouthNoticeShowsTheTitleAndContentItIsGiven() {
        // Status 1 turns the notice on; the title and content must reach YouthModeActivity
        // unchanged.
        home.getAsJsonObject("tips").add("youths", JsonParser.parseString("{\"status\": 1, \"title\": \"青少年守护\", \"content\": \"每日22时至次日6时无法使用\"}"))
        HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession()).onWindowFocusChanged(true)
        val youth = HomeTestSupport.start(YouthModeActivity::class.java, awaitStarted(YouthModeActivity::class.java))
        assertEquals("青少年守护", youth.findViewById<TextView>(R.id.tvYouthTitle).text.toString())
        assertEquals("每日22时至次日6时无法使用", youth.findViewById<TextView>(R.id.tvYouthContent).text.toString())
    }

    @Test
    fun theApprovedModeChannelOpensTheOppoHome() {
        // The channel code is written to the config store before the splash reads it. reset
        // removes this key, so later splashes take the usual route.
        MmkvConfigUtils.getInstance().writeString("UMENG_CHANNEL_CODE", "51002")
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, HomeTestSupport.COOKIE)
        // The splash is started directly, not through splashWithSession, because the expected next
        // screen is OppoHomeActivity. awaitStarted skips any other started intent until that one
        // arrives.
        HomeTestSupport.start(SplashActivity::class.java)
        val oppo = HomeTestSupport.start(OppoHomeActivity::class.java, awaitStarted(OppoHomeActivity::class.java))
        oppo.findViewById<View>(R.id.rl_home_im).performClick()
        // The IM tab selects index 3 here too, as in HomeActivity.
        assertEquals(3, oppo.findViewById<NoScrollViewPager>(R.id.viewPager).currentItem)
        HomeTestSupport.await { MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID) == 10001 }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
