/*
 * Follows push messages through the app's push handlers. A notification click launches the splash,
 * and the home then opens on the square tab (index 1) and consumes the stored push. A deeplink
 * push starts a view intent that the manifest resolves to AppLinkActivity. A notification message
 * is drawn in the app's own layout and broadcast. The vendor-channel page and the honor click
 * broadcast both open the splash, and a JPush registration id is stored and bound to the signed-in
 * user. PushClickUtil, UmPushCenterActivity, TxcJPushReceiver and PushManager are used without
 * imports, from this test's own package.
 */
package com.brarofen.kaihei.push

import android.app.NotificationManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.kaihei.R
import com.brarofen.kaihei.home.HomeTestSupport
import com.brarofen.kaihei.ui.activity.AppLinkActivity
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity
import com.brarofen.login.activity.PhoneLoginActivity
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** a push as the push service hands it over: it asks for the square tab */
    private val message = """{"msg_id":"m1","body":{"title":"开黑","text":"来玩"},
        "extra":{"params":"{\"module\":\"square\"}"}}"""

    @Before
    @After
    fun reset() {
        HomeTestSupport.reset()
    }

    private fun signIn() = MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, HomeTestSupport.COOKIE)

    @Test
    fun notificationClickGoesThroughTheSplashToTheSquareTab() {
        signIn()
        // Calls the click handler as the push service would. The looper is then idled so the start
        // it posts takes place.
        PushAgent.getInstance(app).notificationClickHandler.launchApp(app, UMessage(JSONObject(message)))
        ShadowLooper.idleMainLooper()
        assertEquals(SplashActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)

        val home = HomeTestSupport.start(HomeActivity::class.java, HomeTestSupport.splashWithSession())
        // Index 1 is the square tab, and the stored push message is empty once the home has acted
        // on it.
        assertEquals(1, home.findViewById<NoScrollViewPager>(R.id.viewPager).currentItem)
        assertEquals("", PushClickUtil.getPushMsg())
    }

    @Test
    fun deeplinkPushOpensTheAppLinkScreen() {
        val link = "https://y.appsite.example/room?typeid=3&channel=abc"
        // The "extra" object is replaced, so this push carries only the deeplink fields, without
        // the "params" of the shared message.
        val push = JSONObject(message).put("extra", JSONObject().put("open_type", "deeplink").put("deeplink", link))
        PushAgent.getInstance(app).notificationClickHandler.openActivity(app, UMessage(push))
        val view = HomeTestSupport.nextStarted()
        assertEquals(link, view.dataString)
        // resolveActivity checks, through the manifest's intent filters, that the link's view
        // intent reaches AppLinkActivity.
        assertEquals(AppLinkActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
    }

    @Test
    fun notificationMessageIsShownInTheAppsLayoutAndBroadcast() {
        PushAgent.getInstance(app).messageHandler.dealWithNotificationMessage(app, UMessage(JSONObject(message)))
        // single() fails unless exactly one notification was posted. Its RemoteViews are applied
        // into a FrameLayout so their text views can be read.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("开黑", view.findViewById<TextView>(R.id.notification_title).text.toString())
        assertEquals("来玩", view.findViewById<TextView>(R.id.notification_text).text.toString())
        // The broadcast carries the whole message as JSON in the "message" extra, and its msg_id
        // must be "m1".
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == "com.brarofen.yuewan.PUSH_RECEIVED" && JSONObject(it.getStringExtra("message")!!).getString("msg_id") == "m1"
        })
    }

    @Test
    fun vendorChannelPageKeepsTheClickAndOpensTheSplash() {
        val intent = Intent(app, UmPushCenterActivity::class.java).putExtra("body", message)
        val page = Robolectric.buildActivity(UmPushCenterActivity::class.java, intent).setup().get()
        // The page finishes during setup, before any user action, after keeping the push's params.
        assertTrue(page.isFinishing)
        assertEquals("""{"module":"square"}""", PushClickUtil.getPushMsg())
        assertEquals(SplashActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)
    }

    @Test
    fun theSplashAVendorChannelClickOpensCarriesThePush() {
        val intent = Intent(app, UmPushCenterActivity::class.java).putExtra("body", message)
        Robolectric.buildActivity(UmPushCenterActivity::class.java, intent).setup()
        val splash = HomeTestSupport.nextStarted()
        // The splash intent marks its source as the vendor channel and carries the push's title
        // and text as extras.
        assertEquals("vendor_channel", splash.getStringExtra("push_source"))
        assertEquals("开黑", splash.getStringExtra("push_title"))
        assertEquals("来玩", splash.getStringExtra("push_content"))
    }

    @Test
    fun honorClickOpensTheAppAndSendsASignedOutUserToLogin() {
        // The broadcast is scoped to the app's package, and no cookie is stored, so the user is
        // signed out.
        app.sendBroadcast(Intent("com.brarofen.yuewan.HONOR_PUSH_CLICK").setPackage(app.packageName).putExtra("message", message))
        ShadowLooper.idleMainLooper()
        // the most recent first: the login the broadcast led to, then the app's launch
        assertEquals(PhoneLoginActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)
        assertEquals(SplashActivity::class.java.name, HomeTestSupport.nextStarted().component!!.className)
        // With no session, the click's params are not kept for a later home.
        assertEquals("", PushClickUtil.getPushMsg())
    }

    @Test
    fun jpushRegistrationIdIsKeptAndBoundToTheUser() {
        signIn()
        // The registration callback is called directly with a sample id.
        TxcJPushReceiver().onRegister(app, "reg-42")
        assertEquals("reg-42", MmkvConfigUtils.getInstance().readString(PushManager.DEVICE_TOKEN))
        // The binding is stored under uid 10001, the user behind the cookie written by signIn.
        HomeTestSupport.await { StandInServer.get().state["pushToken:10001"] == "reg-42" }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }
}
