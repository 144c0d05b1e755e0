/*
 * Makes lifting a finger over a link in a TextView open that link's URL in the app's web screen
 * instead of using the default link handling. All other touch actions keep the parent class's
 * behaviour.
 */
package com.brarofen.usercenter.diamond

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.brarofen.nim.utils.ARouterUtil

/**
 * The recharge notice's links open in the app's web screen.
 */
class ExplainMovementMethod(private val context: Context) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return false
        // Touch coordinates are shifted by padding and scroll so that they match the text layout;
        // for example, a tap at x=50 with 16 px of left padding and no scroll lands at layout x
        // 34.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull() ?: return false
        Selection.removeSelection(buffer)
        ARouterUtil.navigationChatRoomService()?.startWebActivity(link.url, false)
        return true
    }
}
