/*
 * Splits the screen width between a red side and a blue side by sizing the red frame (flRed) in
 * proportion to red's share of the combined score. updateScore stores both totals, works out a
 * target red width, then animates flRed's layout width toward that target. Each step of the
 * animation is reported through OnLeftWidthListener. Only one width animation runs at a time. When
 * it ends, it calls tugWarMoveAnim again to catch up with any newer target, and flRed's tag
 * records the last target it aimed at. clearValue cancels the animation and snaps the red side
 * back to half the screen.
 */
package com.brarofen.chatroom.seatview.gameseat

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.chatroom.R
import com.brarofen.chatroom.views.StrokeTextView
import kotlin.math.abs

//红蓝战斗底部 进度动画
class PkVsStripView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Receives the red frame's width in pixels on every animation frame and again on reset.
     */
    interface OnLeftWidthListener {
        fun onLeftWidth(width: Int)
    }

    var onLeftWidthListener: OnLeftWidthListener? = null

    fun setLeftWidthListener(onLeftWidthListener: OnLeftWidthListener) {
        this.onLeftWidthListener = onLeftWidthListener
    }


    /**
     * Clamp range for the animated red width, so the red side never drops below minWidth and never
     * grows past the screen minus minWidth. maxWidth is computed once, so assigning minWidth later
     * does not move it.
     */
    var minWidth = DimensionUtil.dp2px(100F)
    var maxWidth = DimensionUtil.screenWidth() - minWidth

    val maxDistanceWidth = DimensionUtil.screenWidth()
    private var redMyAddScore = 0
    private var blueMyAddScore = 0

    private var tvRedScore: StrokeTextView
    private var tvBlueScore: StrokeTextView

    private var redTotalScore = 0
    private var blueTotalScore = 0


    private var curPKTargetDistance = 0

    private var flRed: FrameLayout
    private var flBlue: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_vs_strip_item, this)
        flRed = findViewById(R.id.flRed)
        flBlue = findViewById(R.id.flBlue)
        tvRedScore = findViewById(R.id.tvRedScore)
        tvBlueScore = findViewById(R.id.tvBlueScore)
        tvRedScore.changeOutColor(DimensionUtil.dp2px(2F), ColorUtils.parseColor("#ffffff"))
        tvBlueScore.changeOutColor(DimensionUtil.dp2px(2F), ColorUtils.parseColor("#ffffff"))


        initState()
    }

    /**
     * Set when a width animation is built and cleared in its end callback or by clearValue; while
     * it is true, tugWarMoveAnim starts nothing.
     */
    private var isRunningAnim3 = false


    private fun initState() {
        tvRedScore.text = "0"
        tvBlueScore.text = "0"

        val leftParams = flRed.layoutParams as ConstraintLayout.LayoutParams
        leftParams.width = DimensionUtil.screenWidth() / 2
        flRed.layoutParams = leftParams

    }

    /**
     * The target is computed before the animation starts so the animation reads the new value.
     * Score texts change at once, without animating.
     */
    fun updateScore(redScore: Int, blueScore: Int) {

        redTotalScore = redScore
        blueTotalScore = blueScore


        updateTugWarTargetDistance()
        tugWarMoveAnim()

        tvRedScore.setStrokeText(redTotalScore.toString())
        tvBlueScore.setStrokeText(blueTotalScore.toString())
    }


    /**
     * Counts the text from startValue to endValue over 1.5 s. It writes endValue into the view's
     * tag before the count starts.
     */
    private fun textChangeAnim(
        targetTextView: TextView,
        targetStringFormat: String,
        startValue: Int,
        endValue: Int,
        onAnimEnd: (Int) -> Unit
    ) {
        ValueAnimator.ofInt(startValue, endValue).apply {
            duration = 1500
            addUpdateListener {
                targetTextView.text = String.format(
                    targetStringFormat,
                    it.animatedValue as Int
                )
            }
            targetTextView.tag = endValue
            doOnEnd { onAnimEnd(endValue) }
        }.start()
    }

    private fun updateTugWarTargetDistance() {
        // Example: red 30, blue 10 on a 1080 px screen gives 30/40 × 1080 = 810. When both totals
        // are 0, the float division yields NaN, which toInt turns into 0, and the check below then
        // replaces it with half the screen.
        curPKTargetDistance =
            (redTotalScore.toFloat() / (redTotalScore + blueTotalScore) * maxDistanceWidth).toInt()
        if (blueTotalScore + redTotalScore == 0) {
            //显示底部，左右各一半
            //平分
            curPKTargetDistance = DimensionUtil.screenWidth() / 2
        }

    }

    private var tugWarValueAnimator: ValueAnimator? = null

    private fun tugWarMoveAnim() {
        // Skips when flRed's tag already equals the target, or when an animation is already
        // running. Clamp example with minWidth 300 and a 1080 screen: a target of 810 ends at 780,
        // and a target of 100 ends at 300.
        if (getTagValue(flRed) != curPKTargetDistance && !isRunningAnim3)
            ValueAnimator.ofInt(flRed.layoutParams.width, curPKTargetDistance.let {
                isRunningAnim3 = true
                when {
                    it > minWidth -> {
                        if (it >= maxWidth) {
                            maxWidth
                        } else
                            it
                    }
                    else -> minWidth
                }
            }).apply {
                tugWarValueAnimator = this
                duration = 500
                val layoutParams = flRed.layoutParams as ConstraintLayout.LayoutParams
                // The tag stores the unclamped target, so the next call compares against that raw
                // value.
                flRed.tag = curPKTargetDistance
                addUpdateListener {
                    layoutParams.width = abs(it.animatedValue as Int)
                    flRed.layoutParams = layoutParams
                    onLeftWidthListener?.run {
                        onLeftWidth(abs(it.animatedValue as Int))
                    }

                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    // Cancelling an animation also fires onAnimationEnd. This guard ignores any
                    // animator that is no longer the current one, then restarts toward the latest
                    // target.
                    override fun onAnimationEnd(animator: Animator) {
                        //只处理当前动画的结束，结束后继续追赶最新的目标位置
                        if (tugWarValueAnimator == this@apply) {
                            tugWarValueAnimator = null
                            isRunningAnim3 = false
                            this@PkVsStripView.tugWarMoveAnim()
                        }

                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }

                })
            }.start()

    }


    /**
     * Listeners are removed before cancel so that the end callback cannot restart the chase.
     * Resetting the tag to half the screen means a later call with an even score will not start an
     * animation.
     */
    fun clearValue(useAnimationCleanupFix: Boolean = false) {

        blueMyAddScore = 0
        redMyAddScore = 0

        if (useAnimationCleanupFix) {
            tugWarValueAnimator?.removeAllUpdateListeners()
            tugWarValueAnimator?.removeAllListeners()
            tugWarValueAnimator?.cancel()
            tugWarValueAnimator = null
            isRunningAnim3 = false

            curPKTargetDistance = DimensionUtil.screenWidth() / 2
            flRed.tag = curPKTargetDistance
        } else {
            tugWarValueAnimator?.removeAllUpdateListeners()
            tugWarValueAnimator?.removeAllListeners()
            tugWarValueAnimator?.cancel()
            tugWarValueAnimator = null
            isRunningAnim3 = false
            curPKTargetDistance = DimensionUtil.screenWidth() / 2
            flRed.tag = curPKTargetDistance
        }

        tugWarRecovery()
    }

    /**
     * Unlike initState, this also tells the listener about the new half-screen width.
     */
    private fun tugWarRecovery() {

        val leftParams = flRed.layoutParams as ConstraintLayout.LayoutParams
        leftParams.width = DimensionUtil.screenWidth() / 2
        flRed.layoutParams = leftParams
        onLeftWidthListener?.onLeftWidth(DimensionUtil.screenWidth() / 2)
    }


    /**
     * Returns 0 when the tag is null. A tag that is not an Int throws ClassCastException.
     */
    private fun getTagValue(v: View) = run {
        val any = v.tag
        any as Int? ?: 0
    }

}
