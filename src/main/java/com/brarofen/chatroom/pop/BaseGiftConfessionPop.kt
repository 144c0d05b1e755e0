/*
 * Shows a centered two-button notice over a half-black backdrop, filling the shared sure-text
 * layout by its view ids. Both buttons close the pop, but only the right one first sets confirmed.
 * onDismiss passes that flag to the listener, so any other way of closing reports false.
 */
package com.brarofen.chatroom.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarofen.chatroom.R
import razerdp.basepopup.BasePopupWindow

/**
 * Shown to the sender of a confession gift (tips_type 2): the gift has reached its receivers; the
 * listener hears when the pop closes and whether the sender confirmed.
 */
class BaseGiftConfessionPop(
    context: Context,
    val listUids: List<Int>,
    val giftId: Int,
    val platform: Int,
    val tid: Int,
) : BasePopupWindow(context) {
    fun interface BaseGiftConfessionPopDimissListener {
        fun onDismiss(confirmed: Boolean)
    }

    private var dismissListener: BaseGiftConfessionPopDimissListener? = null
    private var confirmed = false

    init {
        popupGravity = Gravity.CENTER
        setBackground(R.color.base_50black)
        findViewById<TextView>(R.id.tv_title).text = "告白礼物"
        findViewById<TextView>(R.id.tv_content).text = "你的告白礼物已送达"
        findViewById<TextView>(R.id.tv_left).apply {
            text = "关闭"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = "好的"
            setOnClickListener {
                // The flag is set before dismiss so it is already true when onDismiss reads it.
                confirmed = true
                dismiss()
            }
        }
    }

    fun setBaseGiftConfessionPopDimissListener(listener: BaseGiftConfessionPopDimissListener) {
        dismissListener = listener
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the parent's dismiss; with no listener set, the flag is dropped.
        dismissListener?.onDismiss(confirmed)
    }
}
