/*
 * Shows the main task's title and progress as one centred line in a float aligned to the parent's
 * bottom, marginBottom above it. It also reports finger down and finger up to a listener.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarofen.chatroom.bean.MainTaskInfo
import com.imuxuan.floatingview.OnTouchUpDownListener

/**
 * The room's main-task float at the bottom left: the task's title and progress.
 */
class MainTaskFloatingView(context: Context, marginBottom: Int) : TwFloatingMagnetView(context) {

    /** the finger went down on / up from the float */
    interface OnClickFloatView {
        fun onEventUp()
        fun onEventDown()
    }

    private val text = TextView(context).apply { gravity = Gravity.CENTER }
    private var onTouchUpDownListener: OnTouchUpDownListener? = null

    init {
        addView(text)
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = marginBottom
        }
    }

    fun setOnTouchUpDownListener(listener: OnTouchUpDownListener) {
        onTouchUpDownListener = listener
    }

    /**
     * Reported in dispatch, before the children or the magnet's own handling see the event, so the
     * listener hears it even when a child takes the touch; CANCEL counts as up, so a gesture taken
     * by a parent still ends with onUp.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> onTouchUpDownListener?.onDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUpDownListener?.onUp()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setMainTaskData(data: MainTaskInfo) {
        // A null title becomes empty, so progress 3 of total 5 with no title shows " 3/5".
        text.text = "${data.title.orEmpty()} ${data.progress}/${data.total}"
    }
}
