/*
 * Checks AppDoubleConfirmPop on a plain Activity. The popup must show its content text, and
 * tapping tv_right must call clickRight and dismiss the popup. Each callback appends to a list, so
 * a stray clickLeft or a second report would change the list being compared.
 */
package com.brarofen.kaihei.view

import android.app.Activity
import android.widget.TextView
import com.brarofen.kaihei.R
import com.brarofen.kaihei.view.pop.AppDoubleConfirmPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppDoubleConfirmPopTest {
    @Test
    fun rightChoiceIsReportedAndClosesThePop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val choices = mutableListOf<String>()
        val pop = AppDoubleConfirmPop(activity, "退出房间？", object : AppDoubleConfirmPop.DoubleConfirmBack {
            override fun clickLeft() { choices += "left" }
            override fun clickRight() { choices += "right" }
        })
        pop.showPopupWindow()
        // Idling lets any work queued by the show call run before isShowing and the content view
        // are read.
        ShadowLooper.idleMainLooper()
        assertTrue(pop.isShowing)
        assertEquals("退出房间？", pop.findViewById<TextView>(R.id.tv_content).text.toString())
        pop.findViewById<TextView>(R.id.tv_right).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("right"), choices)
        assertFalse(pop.isShowing)
    }
}
