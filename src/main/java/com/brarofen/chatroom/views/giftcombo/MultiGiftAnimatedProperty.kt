/*
 * Evaluates one keyframed animation channel at a fractional frame and returns one float per axis.
 * `valueAt` takes the static value if there is one. Otherwise it uses the segment from the last
 * keyframe at or before the frame to the following keyframe, eases progress through that
 * keyframe's bezier tangents, and interpolates. Interpolation is per axis, and spatial channels
 * bend the first two axes along a cubic path. `flightWindow` reports which keyframes fall inside a
 * marker range.
 */
package com.brarofen.chatroom.views.giftcombo

internal open class MultiGiftAnimatedProperty(
    private val staticValue: FloatArray?,
    private val keyframes: List<MultiGiftKeyframe>,
    private val fallback: FloatArray,
    private val spatial: Boolean
) {
    /**
     * Edge cases: the frame at or before the first keyframe gives its start, past the last
     * keyframe gives its end (or start), a hold keyframe gives its start, and a zero-length
     * segment gives the next start. Example: keyframes at 0 (start 0) and 10 (start 100) without
     * tangents, frame 5 → index 0, progress 0.5, result 50.
     */
    open fun valueAt(frame: Float): FloatArray {
        staticValue?.let { return it }
        if (keyframes.isEmpty()) return fallback
        if (frame <= keyframes.first().frame) return keyframes.first().start
        // `indexOfLast` returns -1 when no keyframe compares at or below the frame (for example a
        // NaN frame), so the index is clamped to the first keyframe.
        val index = keyframes.indexOfLast { it.frame <= frame }.coerceAtLeast(0)
        val previous = keyframes[index]
        if (index >= keyframes.lastIndex) return previous.end ?: previous.start
        if (previous.hold) return previous.start
        val next = keyframes[index + 1]
        val duration = next.frame - previous.frame
        if (duration <= 0f) return next.start
        val linearProgress = ((frame - previous.frame) / duration).coerceIn(0f, 1f)
        val progress = easedProgress(linearProgress, previous.outTangent, previous.inTangent)
        val end = previous.end ?: next.start
        val outControl = previous.spatialOut
        val inControl = previous.spatialIn
        if (spatial && outControl != null && inControl != null) {
            val oneMinusProgress = 1f - progress
            // The result is as long as the widest of start, end and fallback. A missing start axis
            // comes from the fallback, then from the last start component, then 0. A missing end
            // axis reuses the start, so that axis stays constant.
            return FloatArray(maxOf(previous.start.size, end.size, fallback.size)) { axis ->
                val startValue = previous.start.getOrNull(axis)
                    ?: fallback.getOrNull(axis)
                    ?: previous.start.lastOrNull()
                    ?: 0f
                val endValue = end.getOrNull(axis) ?: startValue
                // Only x and y follow the bezier through start+outTangent and end+inTangent;
                // further axes such as z are interpolated linearly.
                if (axis < 2) {
                    // Spatial tangents are offsets relative to the start and end points.
                    startValue * oneMinusProgress * oneMinusProgress * oneMinusProgress +
                        3f * (startValue + outControl[axis]) * oneMinusProgress * oneMinusProgress * progress +
                        3f * (endValue + inControl[axis]) * oneMinusProgress * progress * progress +
                        endValue * progress * progress * progress
                } else {
                    startValue + (endValue - startValue) * progress
                }
            }
        }

        return FloatArray(maxOf(previous.start.size, end.size, fallback.size)) { axis ->
            val startValue = previous.start.getOrNull(axis)
                ?: fallback.getOrNull(axis)
                ?: previous.start.lastOrNull()
                ?: 0f
            val endValue = end.getOrNull(axis) ?: startValue
            startValue + (endValue - startValue) * progress
        }
    }

    /**
     * Example: marker range 10..30 with keyframes at 5, 12, 25 and 40 gives 12 to 25. Fewer than
     * two keyframes inside the range, or a span of zero, gives null.
     */
    open fun flightWindow(markerStart: Float, markerEnd: Float): Pair<Float, Float>? {
        val frames = keyframes.filter { it.frame in markerStart..markerEnd }
        if (frames.size < 2) return null
        val start = frames.first().frame
        val end = frames.last().frame
        return if (end > start) start to end else null
    }

    /**
     * Treats the two tangents as the control points of a cubic easing curve from (0,0) to (1,1).
     * Twelve bisection steps find the curve parameter whose x matches the linear progress to
     * within 1/4096, and that parameter's y is the eased value. Without both tangents the progress
     * stays linear.
     */
    private fun easedProgress(
        progress: Float,
        outgoing: MultiGiftBezierPoint?,
        incoming: MultiGiftBezierPoint?
    ): Float {
        if (progress <= 0f) return 0f
        if (progress >= 1f) return 1f
        if (outgoing == null || incoming == null) return progress

        var lower = 0f
        var upper = 1f
        repeat(12) {
            val midpoint = (lower + upper) / 2f
            if (cubic(midpoint, outgoing.x, incoming.x) < progress) {
                lower = midpoint
            } else {
                upper = midpoint
            }
        }
        return cubic((lower + upper) / 2f, outgoing.y, incoming.y).coerceIn(0f, 1f)
    }

    /**
     * One coordinate of a cubic bezier whose end points are fixed at 0 and 1, so only the two
     * control values vary.
     */
    private fun cubic(t: Float, firstControl: Float, secondControl: Float): Float {
        val oneMinusT = 1f - t
        return 3f * oneMinusT * oneMinusT * t * firstControl +
            3f * oneMinusT * t * t * secondControl +
            t * t * t
    }
}
