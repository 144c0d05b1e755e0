/*
 * Builds a closed heart curve as 721 samples with running arc lengths on the object's first use.
 * point() then returns the spot that far along the curve's length, so equal progress steps cover
 * equal distances. The tables never change after that.
 */
package com.brarofen.chatroom.views.giftcombo

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

internal object RoseHeartPath {

    /**
     * Samples 0 and 720 fall at both ends of one full turn, so the polyline closes.
     */
    private const val SAMPLE_COUNT = 720

    private val points: List<RosePoint> = List(SAMPLE_COUNT + 1) { index ->
        parametricPoint(index.toFloat() / SAMPLE_COUNT)
    }

    // Running arc length up to each sampled point.
    private val cumulativeLengths: FloatArray = FloatArray(points.size).also { lengths ->
        for (index in 1 until points.size) {
            // Entry 0 keeps the array default of 0, so lengths never decrease, which the binary
            // search below needs.
            lengths[index] = lengths[index - 1] + hypot(
                (points[index].x - points[index - 1].x).toDouble(),
                (points[index].y - points[index - 1].y).toDouble(),
            ).toFloat()
        }
    }

    private val totalLength: Float = cumulativeLengths.last()

    // Returns the point at the given fraction of the curve's arc length, wrapped into [0, 1).
    fun point(progress: Float): RosePoint {
        // Kotlin's remainder keeps the sign: -0.25 stays -0.25, then becomes 0.75. A progress of 1
        // wraps to the start.
        var normalized = progress % 1f
        if (normalized < 0f) {
            normalized += 1f
        }
        val target = totalLength * normalized
        var low = 0
        var high = cumulativeLengths.lastIndex
        // Finds the first index whose running length reaches target; low ends at 0 only when
        // target is 0.
        while (low < high) {
            val middle = (low + high) / 2
            if (cumulativeLengths[middle] < target) {
                low = middle + 1
            } else {
                high = middle
            }
        }
        if (low == 0) {
            return points.first()
        }
        val previousLength = cumulativeLengths[low - 1]
        val segmentLength = cumulativeLengths[low] - previousLength
        // For example, running lengths 10 and 12 with target 10.5 give fraction 0.25. The guard
        // avoids dividing by a zero-length segment.
        val fraction = if (segmentLength > 0f) {
            (target - previousLength) / segmentLength
        } else {
            0f
        }
        return RosePoint(
            x = points[low - 1].x + (points[low].x - points[low - 1].x) * fraction,
            y = points[low - 1].y + (points[low].y - points[low - 1].y) * fraction,
        )
    }

    // Normalized parametric heart curve with the top and bottom lobes slightly reshaped.
    private fun parametricPoint(progress: Float): RosePoint {
        val theta = progress * 2.0 * PI
        val sinT = sin(theta)
        val cosT = cos(theta)
        val x = 16.0 * sinT * sinT * sinT
        val y = 13.0 * cosT -
            5.0 * cos(2.0 * theta) -
            2.0 * cos(3.0 * theta) -
            cos(4.0 * theta) +
            2.5
        // At theta 0 the top cusp lands near y -0.68, and at pi the bottom tip lands at 0.78,
        // because y is negated.
        val positiveY = max(cosT, 0.0)
        val negativeY = max(-cosT, 0.0)
        return RosePoint(
            x = (((x / 16.0) * 1.06)).toFloat(),
            y = (-(y / 14.5) -
                (0.16 * positiveY * positiveY * positiveY * positiveY) -
                (0.22 * negativeY * negativeY * negativeY * negativeY)).toFloat(),
        )
    }
}
