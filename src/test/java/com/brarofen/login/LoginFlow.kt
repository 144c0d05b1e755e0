package com.brarofen.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brarofen.kaihei.TestWait
import com.brarofen.publish.router.yuewan.ModelYuePath
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.util.concurrent.TimeUnit

/** Steps the login tests share: waiting for the server's answer, reading toasts and started screens. */
object LoginFlow {
    val server: StandInServer get() = StandInServer.get()

    fun idleUntil(what: String, done: () -> Boolean) = TestWait.assertWithin(5000, done, "timed out waiting for $what")

    fun requested(path: String) = server.requests.count { it.path == path.lowercase() }

    /** waits for one more request to the path than there were before the action */
    fun awaitRequest(path: String, action: () -> Unit) {
        val before = requested(path)
        action()
        idleUntil(path) { requested(path) > before }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    fun toastText(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        val view = toast.view
        return (view as? TextView ?: view?.findViewById<TextView>(android.R.id.message))?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** the screen started last, left for nextStarted() */
    val startedNext: Intent? get() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    fun click(activity: Activity, id: Int) {
        activity.window.decorView.findViewById<View>(id).performClick()
    }

    /** a login ends on the home route, with the extras the home screen reads */
    fun assertHomeRequested(fromLogin: Boolean, directJoinGame: Boolean = false) {
        val home = ARouter.getInstance().build(ModelYuePath.PATH_YUEWAN_HOME)
        LogisticsCenter.completion(home)
        val started = nextStarted()!!
        assertEquals(home.destination.name, started.component?.className)
        assertEquals(fromLogin, started.getBooleanExtra("fromlogin", false))
        assertEquals(directJoinGame, started.getBooleanExtra("directJoinGame", false))
    }

    /** the SMS code the server sent to the number */
    fun codeFor(mobile: String) = server.state["code:$mobile"] as String
}
