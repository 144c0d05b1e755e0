package com.brarofen.commonlist.wiget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * An H5 list page's WebView that tells its listener whenever its content scrolls, so the page can
 * decide whether pull-to-refresh may start.
 */
class ClNestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    interface OnTouchScrollListener {
        fun onTouchScrollChanged()
    }

    private var onTouchScrollListener: OnTouchScrollListener? = null

    fun setOnTouchScrollListener(listener: OnTouchScrollListener?) {
        onTouchScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onTouchScrollListener?.onTouchScrollChanged()
    }
}
