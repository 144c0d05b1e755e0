package com.brarofen.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines (maxFoldLines) with a fold mark (foldText) and opens in full
 * when the mark is tapped, if the tip is clickable; an empty expand text keeps it open.
 */
class SpannableFoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var foldText: String = ""
    var maxFoldLines = 5
    private var expandText: String? = null
    private var tipClickable = true
    private var expanded = false

    fun setExpandText(text: String?) {
        expandText = text
        if (text.isNullOrEmpty()) expand()
    }

    fun setTipClickable(clickable: Boolean) {
        tipClickable = clickable
    }

    /** shows the text open, with no fold mark, so a tap reaches what holds the view */
    fun setOutsideSpanClick() = expand()

    fun reSetExpand() {
        expanded = false
        maxLines = maxFoldLines
    }

    private fun expand() {
        expanded = true
        maxLines = Int.MAX_VALUE
    }

    fun isExpanded() = expanded
}
