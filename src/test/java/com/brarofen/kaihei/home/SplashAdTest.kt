/*
 * Follows the splash ad from one start to the next. A first start of the home stores the ad and
 * downloads its picture, and the next splash with a session then routes to AdvertisingActivity.
 * The ad counts down from 3. A tap on the picture, a tap on the countdown or the end of the
 * countdown each lead home, and a tap on the picture also passes the ad's link. A stored digest
 * that does not match the picture makes the splash go home and drop the ad together with its file.
 */
package com.brarofen.kaihei.home

import android.view.View
import android.widget.TextView
import com.brarofen.kaihei.R
import com.brarofen.kaihei.ui.activitykotlin.AdvertisingActivity
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.publish.utils.DownloadImageUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Before
    @After
    fun reset() = HomeTestSupport.reset()

    /** a first start stores the next start's ad and downloads its picture */
    private fun firstStart() {
        // The home is started, not only the splash, because the next start's ad is stored from the
        // home's startup requests.
        HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession())
        val md5 = { MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5) }
        // The test waits until the downloaded file exists and matches the stored digest, as the
        // splash requires before it shows the ad.
        HomeTestSupport.await { File(DownloadImageUtils.splashPath).exists() && DownloadImageUtils.equalFileMd5(md5()) }
    }

    @Test
    fun theNextStartShowsTheAdWithCountdownSkipAndLink() {
        firstStart()
        val next = HomeTestSupport.splashWithSession()
        assertEquals(AdvertisingActivity::class.java.name, next.component!!.className)
        val ad = HomeTestSupport.start(AdvertisingActivity::class.java, next)
        val countdown = ad.findViewById<TextView>(R.id.tv_countdown)
        // The countdown starts at 3. Advancing 1100 ms of virtual time gives one tick with a 100
        // ms margin, so 3 becomes 2.
        assertEquals("跳过3", countdown.text.toString())
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("跳过2", countdown.text.toString())

        // A tap on the picture opens the home with the ad's link in the "jumpUrl" extra.
        ad.findViewById<View>(R.id.splash_img).performClick()
        val home = HomeTestSupport.nextStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("https://y.appsite.example/activity/spring", home.getStringExtra("jumpUrl"))
    }

    @Test
    fun theSkipButtonAndTheEndOfTheCountdownGoHome() {
        firstStart()
        // Each splash here routes to the ad, because the first start stored it and the picture
        // still matches.
        val skipped = HomeTestSupport.start(AdvertisingActivity::class.java, HomeTestSupport.splashWithSession())
        skipped.findViewById<View>(R.id.tv_countdown).performClick()
        assertEquals(HomeActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)

        HomeTestSupport.start(AdvertisingActivity::class.java, HomeTestSupport.splashWithSession())
        // 3400 ms covers the three-second countdown with margin, after which the ad opens the home
        // by itself.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS)
        assertEquals(HomeActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)
    }

    @Test
    fun aWrongOrMissingPictureSkipsTheAd() {
        firstStart()
        // The stored digest is overwritten with one the downloaded file does not match.
        MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5, "0123456789abcdef0123456789abcdef")
        assertEquals(HomeActivity::class.java.name, HomeTestSupport.splashWithSession().component!!.className)
        // the stored ad is forgotten with its picture
        assertEquals("", MmkvConfigUtils.getInstance().readString(MmkvConfigKey.CONFIGKEY_SPLASH_PIC))
        assertFalse(File(DownloadImageUtils.splashPath).exists())
        // A second splash also goes home, since neither the ad nor its picture is stored any more.
        assertEquals(HomeActivity::class.java.name, HomeTestSupport.splashWithSession().component!!.className)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
