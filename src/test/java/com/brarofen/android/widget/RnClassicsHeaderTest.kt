/*
 * Checks that the label of RnClassicsHeader follows a SmartRefreshLayout refresh. The label shows
 * the idle text, then the refreshing text after autoRefresh, then the idle text again once
 * finishRefresh closes the header.
 */
package com.brarofen.android.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.brarofen.android.widget.refresh.RnClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RnClassicsHeaderTest {
    @Test
    fun headerFollowsTheRefresh() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = RnClassicsHeader(activity)
        val layout = SmartRefreshLayout(activity)
        layout.setRefreshHeader(header)
        layout.addView(View(activity))
        activity.setContentView(layout)
        // Layout and header setup post work to the main looper, which Robolectric runs only when
        // idled.
        ShadowLooper.idleMainLooper()
        // this app has the TXC look: an arrow over a label
        val label = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("下拉刷新", label.text.toString())

        // A delay of 0 starts the refresh at once, without a drag.
        layout.autoRefresh(0)
        ShadowLooper.idleMainLooper()
        assertEquals("正在刷新", label.text.toString())
        // once done the header closes, ready for the next pull
        layout.finishRefresh(false)
        // Advancing two seconds of looper time lets the finish and closing animations end before
        // the label is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("下拉刷新", label.text.toString())
    }
}
