/*
 * Tracks flight animations as they end. Each ended animator is removed from activeAnimators, then
 * after schedule(80L) its node is dismissed. Once the dismissed count equals nodeViews.size, the
 * target completes.
 */
package com.brarofen.chatroom.views.giftcombo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlin.jvm.internal.Ref

internal class FlightEndListener(
    private val view: RoseComboEffectView,
    private val node: View,
    private val completed: Ref.IntRef
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.activeAnimators.remove(animation)
        // Once the view has finished, no dismissal is scheduled and the count stops advancing.
        if (view.finished) return
        view.schedule(
            80L
        ) {
            view.dismissFlightNode(node) {
                completed.element += 1
                if (completed.element == view.nodeViews.size) {
                    view.completeTarget()
                }
            }
        }
    }
}
