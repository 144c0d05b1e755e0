/*
 * Builds a position from two separate properties, taking the first component of each as x and y.
 */
package com.brarofen.chatroom.views.giftcombo

/**
 * 组合位置属性：x/y 分别由两个独立属性求值。
 */
internal class MultiGiftSeparatedPositionProperty(
    private val xProp: MultiGiftAnimatedProperty,
    private val yProp: MultiGiftAnimatedProperty
) : MultiGiftAnimatedProperty(
    null,
    emptyList(),
    floatArrayOf(0f, 0f, 0f),
    true
) {

    override fun valueAt(frame: Float): FloatArray {
        val x = xProp.valueAt(frame).getOrElse(0) { 0f }
        // An empty result gives 0 for that axis, and z is always 0.
        val y = yProp.valueAt(frame).getOrElse(0) { 0f }
        return floatArrayOf(x, y, 0f)
    }

    override fun flightWindow(markerStart: Float, markerEnd: Float): Pair<Float, Float>? {
        // Uses the x property's flight window, falling back to y's only when x returns null.
        return xProp.flightWindow(markerStart, markerEnd)
            ?: yProp.flightWindow(markerStart, markerEnd)
    }
}
