/*
 * Runs when a snap-to-edge animation finishes. It stores the animation's end position as the
 * window's last coordinates and clears the stored snap animator.
 */
package com.brarofen.chatroom.floatwindow.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SnapToEdgeListener(
    private val endX: Int,
    private val endY: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        LiveVideoFloatWindow.lastX = endX
        LiveVideoFloatWindow.lastY = endY
        LiveVideoFloatWindow.snapAnimator = null
    }
}
