/*
 * A horizontal LinearLayout that, when availableWidth is positive, shows only as many leading
 * children as fit in that width and sets the rest to GONE. Each measure pass first makes all
 * children visible and measures them. It then adds up their widths plus start and end margins
 * until the next child would overflow. Finally it sets visibility and lets LinearLayout measure
 * normally.
 */
package com.brarofen.usercenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class AutoTrimLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 可用的最大宽度 (px)，控制子项显示数量
     */
    var availableWidth = 0

    init {
        orientation = HORIZONTAL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (availableWidth <= 0 || childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // 重置可见性，确保测量时包含所有子项
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // This also overrides any GONE that other code set on a child, so every child is
            // counted again on each pass.
            if (child.visibility == View.GONE) {
                child.visibility = View.VISIBLE
            }
            // measureChild ignores margins, which is why margins are added separately below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }

        // 计算显示子项数量
        var usedWidth = 0
        var displayCount = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Children whose params are not MarginLayoutParams count with zero margins.
            val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
            val margins = (lp?.marginStart ?: 0) + (lp?.marginEnd ?: 0)

            val itemWidth = child.measuredWidth + margins

            // Example: with availableWidth 300 and three children of 120, the sum reaches 240
            // after two children. The third would make 360 > 300, so displayCount is 2. Counting
            // stops at the first overflow, so a narrower child after it is never shown.
            if (usedWidth + itemWidth > availableWidth) {
                break
            }
            usedWidth += itemWidth
            displayCount++
        }

        // 至少显示一个
        val countToShow = displayCount.coerceAtLeast(1)

        // 设置可见性
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i < countToShow) {
                child.visibility = View.VISIBLE
            } else {
                child.visibility = View.GONE
            }
        }

        // 重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
