/*
 * Sets horizontal gaps between function buttons in a RecyclerView. The first item gets edgeMargin
 * on its left, the last gets edgeMargin on its right, and every later item gets a left gap. With
 * four or fewer items, the gap is chosen so that four itemWidth slots fill the parent width. With
 * more items, the fixed smallSpacing is used.
 */
package com.brarofen.usercenter.dian.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能按钮的三种情况下的item分割线
 * @param edgeMargin 首元素左侧和最后元素右侧的外边距
 * 不超过四个元素的时候，按四个item宽度平分剩余空间,item的间距在代码里计算
 * @param smallSpacing 多于四个item的时候，相邻元素的间距
 */
class NormalFunctionItemDecoration(
    private val edgeMargin: Int,
    private val itemWidth: Int,
    private val smallSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        val w = parent.width

        if (itemCount <= 4) {
            // 不超过4个元素时,按4个元素宽度计算,3个间隙平分
            val mediumSpacing = (w - 2 * edgeMargin - itemWidth * 4) / 3
            // A single item matches the 0 branch first, so it gets only the left edge margin.
            when (adapterPosition) {
                0 -> {
                    outRect.left = edgeMargin
                    outRect.right = 0
                }

                itemCount - 1 -> {
                    // 最后一个有多一个外边距
                    outRect.left = mediumSpacing
                    outRect.right = edgeMargin
                }

                else -> {
                    outRect.left = mediumSpacing
                    outRect.right = 0
                }
            }
        } else {
            // The same layout as above applies here, with smallSpacing as the gap.
            when (adapterPosition) {
                0 -> {
                    outRect.left = edgeMargin
                    outRect.right = 0
                }

                itemCount - 1 -> {
                    // 最后一个有多一个外边距
                    outRect.left = smallSpacing
                    outRect.right = edgeMargin
                }

                else -> {
                    outRect.left = smallSpacing
                    outRect.right = 0
                }
            }
        }
    }
}
