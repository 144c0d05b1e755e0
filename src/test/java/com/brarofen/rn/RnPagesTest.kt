package com.brarofen.rn

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JavaOnlyMap
import com.brarofen.commonservice.rn.CommonRnService
import com.brarofen.kaihei.rn.host.activity.RNTournamentActivity
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.rn.launch.RNRouting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RnPagesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** the provider as the route gives it; ARouter keeps it across tests, so it gets this test's app */
    private fun rnService() = (ARouter.getInstance().build("/common_rn/CommonRnServiceImpl").navigation() as CommonRnService)
        .also { it.init(app) }

    private fun <T : Activity> startNext(cls: Class<T>): T {
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun logIn(uid: Int) {
        StandInServer.get().state["session:tok$uid"] = uid
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=tok$uid")
    }

    @After
    fun logOut() {
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "")
    }

    @Test
    fun searchPageRunsItsModuleAndItsModulesTakeJsCalls() {
        rnService().startRnSearch()
        val page = startNext(RNContainerActivity::class.java)
        val root = rootView(page)
        assertEquals("DDRNSearch", root.jsModuleName)
        assertEquals("DDRNSearch\nasset://search.android.bundle", (root.getChildAt(0) as TextView).text)
        assertNotNull(root.appProperties!!.getBundle("route")!!.getString("routeId"))

        logIn(10001)
        root.reactInstanceManager!!.callNativeModule(
            "DDRNRoom", "joinFleet",
            JavaOnlyMap.of("cid", 1, "fid", 301, "fleetNum", 2, "token", "t301", "typeId", 3, "channelName", "10086"),
        )
        waitFor { (StandInServer.get().state["fleet:301"] as List<*>?)?.takeIf { 10001 in it } }

        root.reactInstanceManager!!.callNativeModule("DDRNRouter", "close", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun bindBankCardOpensThePageWithTheBoundNumber() {
        logIn(10001)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        rnService().bindBankCard()
        val page = startNext(RNContainerActivity::class.java)
        assertEquals("DDRNBindBankCard", rootView(page).jsModuleName)
        assertEquals("13800000001", rootView(page).appProperties!!.getString("tel"))
    }

    @Test
    fun captainServiceOpensItsDetailOnceTheUserIsCertified() {
        logIn(10001)
        rnService().startRnApplyCaptain(false)
        val apply = rootView(startNext(RNContainerActivity::class.java))
        apply.reactInstanceManager!!.callNativeModule(
            "DDRNApplyCaptainBridge", "selectService",
            JavaOnlyMap.of("item", mapOf("dtid" to 31, "title" to "王者陪练", "state" to 0)),
        )
        val detail = rootView(startNext(RNContainerActivity::class.java))
        assertEquals("DDRNApplyCaptainDetail", detail.jsModuleName)
        assertEquals(31, detail.appProperties!!.getInt("dtid"))
    }

    @Test
    fun deepLinkOpensTheNamedPageWithItsParams() {
        assertTrue(RNRouting.openRnContainer(app, "myapp://rn/DDRNRank?params=" + Uri.encode("{\"type\":1}")))
        val props = rootView(startNext(RNContainerActivity::class.java)).appProperties!!
        assertEquals(1, props.getInt("type"))
        assertFalse(RNRouting.openRnContainer(app, "myapp://rn/DDRNNoSuchPage"))
    }

    @Test
    fun tournamentHostRoutesTheUidToManage() {
        val intent = android.content.Intent(app, RNTournamentActivity::class.java).putExtra("uid", 42)
        val host = Robolectric.buildActivity(RNTournamentActivity::class.java, intent).setup().get()
        val route = rootView(host).appProperties!!.getBundle("route")!!
        assertEquals("Manage", route.getString("screen"))
        assertEquals("42", route.getBundle("params")!!.getString("uid"))
        host.checkSelfPermission(android.Manifest.permission.INTERNET)
    }

    @Test
    fun seasonBoxSheetHostsItsPageUntilTheBlindBoxClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        rnService().openS1SeasonBoxPopup(activity, 7, 8)
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        assertEquals("DDRNS1seasonBox", root.jsModuleName)
        val route = root.appProperties!!.getBundle("route")!!
        assertEquals(7, route.getBundle("params")!!.getInt("giftId"))

        root.reactInstanceManager!!.callNativeModule("DDRNBlindBoxBridge", "openAmethystGiftPanel", route.getString("routeId"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(null, findRoot(activity.window.decorView))
    }

    private fun rootView(activity: Activity): ReactRootView = findRoot(activity.window.decorView)!!

    private fun findRoot(view: View): ReactRootView? {
        if (view is ReactRootView && view.jsModuleName != null && view.childCount > 0) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }

        fun <T> waitFor(value: () -> T?): T {
            val deadline = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < deadline) {
                value()?.let { return it }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(20)
            }
            return value() ?: throw AssertionError("timed out")
        }
    }
}
