/*
 * A Scroller that runs every scroll for one fixed duration.
 */
package com.brarofen.usercenter.dian.activity

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * 改变viewPage切换速度
 */
class TxcMineHomeViewPagerScroller(private val duration : Int, context: Context?, interpolator: DecelerateInterpolator) : Scroller(context, interpolator) {
    /**
     * The duration argument is ignored in favor of the constructor's value, while the start point
     * and distance still come from the caller.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
