/*
 * Shows a post's topic labels as a row of clickable TextViews. setTagListData rebuilds the
 * children from a list, and each click passes that child's label to whichever listener
 * setOnTagClickListener last stored.
 */
package com.brarofen.post.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.post.bean.JavaLabelInfoBean

/** A post's topics in a row, "#name" each; a tap on one tells its listener. */
class LabelPostTopicFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Read at click time, so a listener set after setTagListData still gets the taps; while it is
     * null, taps do nothing.
     */
    private var onTagClick: ((JavaLabelInfoBean) -> Unit)? = null

    fun cleanTag() = removeAllViews()

    fun setTagListData(list: List<JavaLabelInfoBean>?) {
        // Clearing first keeps repeated binds from stacking topics; a null list leaves the row
        // empty.
        removeAllViews()
        list?.forEach { label ->
            addView(TextView(context).apply {
                text = "#" + label.name
                setTextColor(Color.parseColor("#2DC1E2"))
                setPadding(0, 0, DimensionUtil.dp2px(10f), 0)
                setOnClickListener { onTagClick?.invoke(label) }
            })
        }
    }

    fun setOnTagClickListener(listener: (JavaLabelInfoBean) -> Unit) {
        onTagClick = listener
    }
}
