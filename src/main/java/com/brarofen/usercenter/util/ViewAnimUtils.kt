package com.brarofen.usercenter.util

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.usercenter.mine.entity.Location

/**
 * The recharge coin animation: coins burst out from the centre, pulse, then fly to the balance.
 */
object ViewAnimUtils {
    /** from the centre out to (x, y) px, staying there */
    @JvmStatic
    fun getRechargeDiamondViewAnim(x: Int, y: Int): Animation = TranslateAnimation(0f, x.toFloat(), 0f, y.toFloat()).apply {
        duration = 300
        interpolator = DecelerateInterpolator()
        fillAfter = true
    }

    /** a pulse at the coin's place */
    @JvmStatic
    fun getRechargeScaleViewAnim(location: Location): Animation {
        val x = DimensionUtil.dp2px(location.x).toFloat()
        val y = DimensionUtil.dp2px(location.y).toFloat()
        return AnimationSet(true).apply {
            addAnimation(TranslateAnimation(x, x, y, y))
            addAnimation(ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 90
            fillAfter = true
        }
    }

    /** from the coin's place to the target's window position, shrinking by the factor */
    @JvmStatic
    fun getRechargeRranslateViewAnim(location: Location, current: IntArray, target: IntArray, shrink: Float): Animation {
        val x = DimensionUtil.dp2px(location.x).toFloat()
        val y = DimensionUtil.dp2px(location.y).toFloat()
        return AnimationSet(true).apply {
            addAnimation(TranslateAnimation(x, x + target[0] - current[0], y, y + target[1] - current[1]))
            addAnimation(ScaleAnimation(1f, 1f / shrink, 1f, 1f / shrink, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            duration = 400
            interpolator = AccelerateInterpolator()
            fillAfter = true
        }
    }
}
