package com.brarofen.rn

import android.app.Activity
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.commonservice.rn.CommonRnService
import com.brarofen.kaihei.TestViews
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The RN pages' tests' common steps: the RN service, the page it starts and its root view, waiting for an answer. */
object RnTestSupport {
    private val app get() = RuntimeEnvironment.getApplication()

    /** the provider as the route gives it; ARouter keeps it across tests, so it gets this test's app */
    fun rnService() = (ARouter.getInstance().build("/common_rn/CommonRnServiceImpl").navigation() as CommonRnService)
        .also { it.init(app) }

    fun <T : Activity> startNext(cls: Class<T>): T {
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun rootView(activity: Activity): ReactRootView = findRoot(activity.window.decorView)!!

    fun findRoot(view: View) = TestViews.find(view, ReactRootView::class.java) { it.jsModuleName != null && it.childCount > 0 }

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
