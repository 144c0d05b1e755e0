/*
 * Builds, in code, a centred vertical box that holds a spinner and a message, and switches between
 * them through one mode field. show sets the mode, makes this view visible and shows the spinner
 * or the message. The message reads the retry prompt in network-error mode and the no-data text
 * otherwise. The hide methods reset the mode and hide both children, but leave this view itself
 * visible.
 */
package com.brarofen.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A page's status in place of its content: loading, no data (with its text), or a network error
 * with a retry. Tapping the network error calls the retry listener.
 */
class EmptyStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView = ProgressBar(context)
    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(0xFF8889A0.toInt())
    }
    private var emptyDataDesc = "暂无数据"
    private var retryLoadListener: (() -> Unit)? = null

    /** 0 nothing shown, 1 no data, 2 network error, 3 loading */
    private var emptyMode = 0

    init {
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(loadingView)
            addView(messageView)
        }
        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        messageView.setOnClickListener {
            // The tap listener stays attached in every mode, but it calls the retry listener only
            // while the network error is shown.
            if (emptyMode == 2) retryLoadListener?.invoke()
        }
        hideAllView()
    }

    fun setRetryLoadListener(listener: () -> Unit) {
        retryLoadListener = listener
    }

    fun setEmptyDataDesc(desc: String?) {
        emptyDataDesc = desc ?: ""
        // New text shows at once only in no-data mode; otherwise it appears the next time show
        // runs.
        if (emptyMode == 1) messageView.text = emptyDataDesc
    }

    fun getEmptyMode(): Int = emptyMode

    fun showLoadingView() = show(3)

    fun showEmptyDataView() = show(1)

    fun showNetErrorView() = show(2)

    fun hideEmptyDataView() {
        // Hides only when the matching state is showing, so a stale call does not clear a later
        // loading or error state.
        if (emptyMode == 1) hideAllView()
    }

    fun hideNetErrorView() {
        if (emptyMode == 2) hideAllView()
    }

    fun hideAllView() {
        emptyMode = 0
        loadingView.visibility = GONE
        messageView.visibility = GONE
    }

    private fun show(mode: Int) {
        emptyMode = mode
        visibility = VISIBLE
        loadingView.visibility = if (mode == 3) VISIBLE else GONE
        messageView.visibility = if (mode == 3) GONE else VISIBLE
        messageView.text = if (mode == 2) "网络不给力，点击重试" else emptyDataDesc
    }
}
