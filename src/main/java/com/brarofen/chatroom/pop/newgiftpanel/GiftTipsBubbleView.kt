package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.brarofen.android.uitl.DimensionUtil

/**
 * The tips bubble over the picked backpack item: its tips text ("详情" when it has a help page,
 * a tap then runs the detail handler), placed above the item inside the tab's frame.
 */
class GiftTipsBubbleView(context: Context) : AppCompatTextView(context) {
    private var detailTapHandler: (() -> Unit)? = null
    private var hasDetail = false

    init {
        setTextColor(Color.WHITE)
        textSize = 11f
        val padding = DimensionUtil.dp2px(6f)
        setPadding(padding, padding / 2, padding, padding / 2)
        background = GradientDrawable().apply {
            setColor(0xCC000000.toInt())
            cornerRadius = DimensionUtil.dp2px(6f).toFloat()
        }
        setOnClickListener { if (hasDetail) detailTapHandler?.invoke() }
    }

    fun configure(tips: String?, detailUrl: String?) {
        hasDetail = !detailUrl.isNullOrEmpty()
        text = if (hasDetail) "$tips  详情>" else tips
    }

    fun setDetailTapHandler(handler: () -> Unit) {
        detailTapHandler = handler
    }

    /** shows the bubble in container, above anchor */
    fun show(anchor: View, container: View) {
        val frame = container as? FrameLayout ?: return
        hide()
        val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
        val frameAt = IntArray(2).also { frame.getLocationInWindow(it) }
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        frame.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = maxOf(0, anchorAt[0] - frameAt[0])
            topMargin = maxOf(0, anchorAt[1] - frameAt[1] - measuredHeight)
        })
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
