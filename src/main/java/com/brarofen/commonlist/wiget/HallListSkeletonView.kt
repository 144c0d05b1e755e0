/*
 * Shows a skeleton placeholder for list pages. show() picks one of three layouts by style and
 * re-inflates only when the style or either optional-section flag changed, or when the container
 * has no children. It then sets the visibility of the CP-match and game-entry sections and starts
 * the base skeleton display.
 */
package com.brarofen.commonlist.wiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.brarofen.android.widget.skeleton.SkeletonLayout
import com.brarofen.commonlist.R

/**
 * 列表/直播页骨架图容器：样式或可选区块变化（或尚无子 View）时才重建骨架布局。
 */
class HallListSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkeletonLayout(context, attrs, defStyleAttr) {

    enum class Style {
        HOME,
        HALL,
        LIVE
    }

    /**
     * Null until the first show(), so the first call always rebuilds the layout.
     */
    private var currentStyle: Style? = null
    private var currentShowCpMatch: Boolean = false
    private var currentShowGameEntry: Boolean = false

    init {
        shimmerTargetTagPrefix = IMAGE_TAG_PREFIX
    }

    @JvmOverloads
    fun show(style: Style, showCpMatch: Boolean = false, showGameEntry: Boolean = true) {
        // Example: calling show(HALL) twice with default flags skips the rebuild the second time
        // and only reapplies visibility. Switching to LIVE or passing showCpMatch=true rebuilds.
        // childCount == 0 forces a rebuild even when the cached state matches.
        if (currentStyle != style || currentShowCpMatch != showCpMatch || currentShowGameEntry != showGameEntry || childCount == 0) {
            setSkeletonLayout(getLayoutRes(style))
            currentStyle = style
            currentShowCpMatch = showCpMatch
            currentShowGameEntry = showGameEntry
        }
        // Visibility is reapplied on every call, whether or not the layout was rebuilt. The ?.
        // skips layouts that lack these ids.
        findViewById<View>(R.id.skeletonCpMatch)?.visibility = if (showCpMatch) VISIBLE else GONE
        findViewById<View>(R.id.skeletonGameEntry)?.visibility = if (showGameEntry) VISIBLE else GONE
        super.show()
    }

    private fun getLayoutRes(style: Style): Int {
        return when (style) {
            Style.HOME -> R.layout.cl_layout_home_list_skeleton
            Style.HALL -> R.layout.cl_layout_hall_list_skeleton
            Style.LIVE -> R.layout.cl_layout_hall_live_skeleton
        }
    }

    companion object {
        private const val IMAGE_TAG_PREFIX = "skeleton_image"
    }
}
