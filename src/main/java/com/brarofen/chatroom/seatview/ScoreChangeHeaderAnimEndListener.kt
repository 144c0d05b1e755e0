/*
 * When an animation ends, clears the dynamic_is_anim_obj tag on the header view and then runs the
 * supplied callback. Start, repeat and cancel events are ignored.
 */
package com.brarofen.chatroom.seatview

import android.view.View

import com.brarofen.chatroom.R

private class ScoreChangeHeaderAnimEndListener(
    private val headerImage: View,
    private val onAnimEnd: () -> Unit,
) : android.animation.Animator.AnimatorListener {
    override fun onAnimationEnd(animator: android.animation.Animator) {
        headerImage.setTag(R.id.dynamic_is_anim_obj, null)
        onAnimEnd()
    }

    override fun onAnimationCancel(animator: android.animation.Animator) = Unit

    override fun onAnimationRepeat(animator: android.animation.Animator) = Unit

    override fun onAnimationStart(animator: android.animation.Animator) = Unit
}
