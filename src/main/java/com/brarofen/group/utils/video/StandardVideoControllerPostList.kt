package com.brarofen.group.utils.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brarofen.android.uitl.TimeUtils

/**
 * The controls over a post row's inline video: its cover (thumb), its length, and a tap, which the
 * row handles.
 */
class StandardVideoControllerPostList(context: Context) : FrameLayout(context) {
    fun interface OnVideoViewOnClickListener {
        fun onClick(view: View)
    }

    val thumb = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val durationText = TextView(context)
    private var controllerType = 0

    init {
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(durationText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END or android.view.Gravity.BOTTOM))
    }

    fun setControllerType(type: Int) {
        controllerType = type
    }

    /** the length in ms */
    fun setMediaDuration(duration: Int) {
        durationText.text = TimeUtils.timeStamp2Date(duration.toLong())
    }

    fun setOnVideoViewOnClickListener(listener: OnVideoViewOnClickListener) {
        setOnClickListener { listener.onClick(it) }
    }
}
