/*
 * Holds one animation keyframe: its frame, its start and optional end values, a hold flag, and
 * optional easing tangents and spatial control points.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class MultiGiftKeyframe(
    val frame: Float,
    val start: FloatArray,
    val end: FloatArray?,
    val hold: Boolean,
    val inTangent: MultiGiftBezierPoint?,
    val outTangent: MultiGiftBezierPoint?,
    val spatialOut: FloatArray?,
    val spatialIn: FloatArray?,
)
