package razerdp.basepopup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BasePopupWindowTest {
    class Pop(activity: Activity) : BasePopupWindow(activity) {
        var dismissed = 0
        init {
            setPopupGravity(Gravity.BOTTOM)
            setBackgroundColor(0x80000000.toInt())
        }
        override fun onCreateContentView(): View = createPopupById(android.R.layout.simple_list_item_1)
        override fun onCreateShowAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM.duration(200)).toShow()
        override fun onCreateDismissAnimator(): Animator =
            ObjectAnimator.ofFloat(displayAnimateView, "alpha", 1f, 0f).setDuration(100)
        override fun onDismiss() { dismissed++ }
    }

    @Test
    fun showsOverTheActivityAndDismisses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val pop = Pop(activity)
        var listened = false
        pop.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() { listened = true }
        }

        pop.showPopupWindow()
        val content = pop.displayAnimateView
        assertTrue(pop.isShowing)
        assertTrue(content.isAttachedToWindow)
        assertSame(activity.window.decorView, content.rootView)
        assertSame(content, pop.findViewById(android.R.id.text1))
        assertSame(activity, pop.context)

        pop.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(pop.isShowing)
        assertFalse(content.isAttachedToWindow)
        assertEquals(1, pop.dismissed)
        assertTrue(listened)
    }
}
