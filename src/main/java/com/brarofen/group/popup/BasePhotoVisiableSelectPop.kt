/*
 * Builds a bottom popup with two rows, tags 0 and 1. The row equal to selected gets a check mark
 * and the highlight colour. A tap on either row hands its tag to onSelect and then dismisses the
 * popup.
 */
package com.brarofen.group.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.DimensionUtil
import razerdp.basepopup.BasePopupWindow

/**
 * Who sees a photo-wall post: 0 everyone, 1 mutual followers only. The current choice is marked;
 * a tap hands the new one on and closes the pop.
 */
class BasePhotoVisiableSelectPop(context: Context, private val selected: Int, private val onSelect: (Int) -> Unit) :
    BasePopupWindow(context) {
    init {
        setPopupGravity(Gravity.BOTTOM)
        // The cast holds because onCreateContentView below builds a LinearLayout. Changing that
        // root type would make this line throw.
        val list = contentView as LinearLayout
        for ((tag, text) in listOf(0 to "公开可见", 1 to "仅互关好友可见")) {
            list.addView(TextView(context).apply {
                // A selected value other than 0 or 1 leaves both rows unmarked.
                this.text = if (tag == selected) "$text ✓" else text
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor(if (tag == selected) "#2DC1E2" else "#54506D"))
                setPadding(0, DimensionUtil.dp2px(14f), 0, DimensionUtil.dp2px(14f))
                setOnClickListener {
                    // Runs even for the row that is already selected, so callers can receive an
                    // unchanged value.
                    onSelect(tag)
                    dismiss()
                }
            })
        }
    }

    override fun onCreateContentView(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
}
