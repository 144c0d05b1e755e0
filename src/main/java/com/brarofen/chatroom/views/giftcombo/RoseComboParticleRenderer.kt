/*
 * Maps linear progress onto the ease-in curve cubic-bezier(0.42, 0, 1, 1). Bisection solves the
 * x-axis for the curve parameter, and the y-axis at that parameter is the result.
 */
package com.brarofen.chatroom.views.giftcombo

internal fun fireworkLaunchEaseInProgress(rawProgress: Float): Float {
    val value = rawProgress.coerceIn(0f, 1f)
    if (value == 0f || value == 1f) return value

    // Bisect the curve parameter whose x-coordinate matches the input progress.
    var lower = 0f
    var upper = 1f
    // Twelve halvings narrow the parameter to within 1/4096. For example, input 0.6575 settles
    // near t = 0.5, which gives output 0.5.
    repeat(12) {
        val ratio = (lower + upper) / 2f
        if (cubicBezierAxis(ratio, controlOne = 0.42f, controlTwo = 1f) < value) {
            lower = ratio
        } else {
            upper = ratio
        }
    }

    return cubicBezierAxis((lower + upper) / 2f, controlOne = 0f, controlTwo = 1f)
        .coerceIn(0f, 1f)
}

private fun cubicBezierAxis(progress: Float, controlOne: Float, controlTwo: Float): Float {
    val inverse = 1f - progress
    val firstWeight = 3f * inverse * inverse * progress
    return firstWeight * controlOne +
        3f * inverse * progress * progress * controlTwo +
        progress * progress * progress
}
