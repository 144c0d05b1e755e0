/*
 * Caps the list's measured height by rewriting the height spec before RecyclerView measures.
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that grows with its rows up to [maxHeight] pixels (0 = no limit).
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    var maxHeight = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Under an UNSPECIFIED parent the cap is maxHeight itself; otherwise it is the smaller of
        // maxHeight and the parent's size, so 600 and 400 give 400.
        val limit = if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, View.MeasureSpec.getSize(heightSpec))
        // AT_MOST lets a short list stay shorter than the cap; when maxHeight is 0 or below, the
        // parent's spec passes unchanged.
        val spec = if (maxHeight > 0) View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
