/*
 * Holds a Button for one module inside a FrameLayout parent. showVersionInfo reads the active
 * bundle and the lock from DDRNHotUpdateManager and shows them in a dialog. installDragGesture
 * lets the button be dragged inside the parent, and turns a touch that stays within the slop into
 * a click.
 */
package com.brarofen.rn.hotupdate

import android.app.AlertDialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.FrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class DDRNVersionBadgeController(
    private val parent: FrameLayout,
    private val moduleName: String
) {
    private val context: Context = parent.context
    private val button = Button(context)

    fun attach() {
    }

    fun update() {
    }

    /**
     * With no installed bundle, the dialog reports the built-in bundle. A null lock reads as
     * following the latest version.
     */
    private fun showVersionInfo() {
        val info = DDRNHotUpdateManager.activeInstalledBundle(context, moduleName)
        val locked = DDRNHotUpdateManager.lockedPublishVersion(context, moduleName)
        val message = if (info == null) {
            "当前使用 App 内置 bundle\n锁定状态: ${locked ?: "跟随最新"}"
        } else {
            "publishVersion: ${info.publishVersion}\n" +
                "buildVersion: ${info.buildVersion}\n" +
                "发布时间: ${info.publishedAt}\n" +
                "安装时间: ${DATE_FORMAT.format(Date(info.installedAt))}\n" +
                "锁定状态: ${locked ?: "跟随最新"}"
        }
        AlertDialog.Builder(context)
            .setTitle("$moduleName Bundle")
            .setMessage(message)
            .setPositiveButton("知道了", null)
            .show()
    }

    /**
     * Drag state lives in locals captured by the listener, so each call installs a listener with
     * its own state.
     */
    private fun installDragGesture() {
        var downX = 0f
        var downY = 0f
        var viewX = 0f
        var viewY = 0f
        var dragging = false
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        button.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    viewX = view.x
                    viewY = view.y
                    // Reset on each down, so an earlier drag cannot suppress this gesture's click.
                    dragging = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Raw screen coordinates stay stable while the view itself moves.
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Once either axis passes the slop, the gesture stays a drag until the next
                    // down.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        dragging = true
                    }
                    if (dragging) {
                        // Example: with a 1080 px parent and a 200 px button, x stays within
                        // 0..880. coerceAtLeast(0) keeps the range valid when the button is wider
                        // than the parent, since coerceIn throws on an inverted range.
                        view.x = (viewX + dx).coerceIn(
                            0f,
                            (parent.width - view.width).coerceAtLeast(0).toFloat()
                        )
                        view.y = (viewY + dy).coerceIn(
                            0f,
                            (parent.height - view.height).coerceAtLeast(0).toFloat()
                        )
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // A release that never passed the slop counts as a tap.
                    if (!dragging) {
                        view.performClick()
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> true
                else -> false
            }
        }
    }

    /**
     * Truncates the result, e.g. 8 dp at density 2.75 gives 22 px.
     */
    private fun dp(value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    companion object {
        /**
         * Formats installedAt in the device's default time zone.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    }
}
