/*
 * Turns a rose gift count into a formation of sprite positions around the origin, plus a radius
 * ratio and a phrase. makeLayout drives the work: the count picks a RosePattern, and the pattern
 * picks a fixed point set. That set is thinned to the visible cap, and only SINGLE_HEART is topped
 * up with spiral fill points. The object keeps no state, so the same inputs always give the same
 * layout. Paired sides are interleaved so that thinning keeps both sides.
 */
package com.brarofen.chatroom.views.giftcombo

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal object RoseComboPresentation {
    /**
     * Counts below 10 share the else branch with counts of 520 and up; makeLayout first lifts
     * counts to at least 10, so through it the else branch means 520 or more.
     */
    fun patternFor(giftCount: Int): RosePattern = when (giftCount) {
        in 10..32 -> RosePattern.SINGLE_HEART
        in 33..51 -> RosePattern.LINKED_HEARTS
        in 52..98 -> RosePattern.INFINITY_LOVE
        in 99..198 -> RosePattern.ETERNAL_RING
        in 199..519 -> RosePattern.GUARDIAN_WINGS
        else -> RosePattern.LOVE_DECLARATION
    }

    /**
     * Builds the formation for a gift count (at least 10), generating no more
     * sprites than [maximumVisibleCount] allows (itself at least 10).
     */
    fun makeLayout(
        giftCount: Int,
        maximumVisibleCount: Int,
    ): RoseComboLayout {
        val finalCount = giftCount.coerceAtLeast(10)
        val pattern = patternFor(finalCount)
        // The cap is raised to 10 before the minimum is taken, so giftCount 300 with cap 20 gives
        // 20, while giftCount 25 with cap 5 gives 10.
        val generatedCount = finalCount.coerceAtMost(
            maximumVisibleCount.coerceAtLeast(10),
        )
        // Thinning happens only when generatedCount is below the pattern's point count;
        // GUARDIAN_WINGS has 26 points, so a cap of 20 keeps 20 of them.
        val outline = sampledPoints(primaryPoints(pattern), generatedCount)
        // Only SINGLE_HEART uses the leftover: 25 roses give a 10-point outline and 15 fill
        // points, while 33 roses (LINKED_HEARTS) show just its 20 outline points.
        val fillCount = (generatedCount - outline.size).coerceAtLeast(0)
        val fill = when (pattern) {
            RosePattern.SINGLE_HEART -> filledHeartPoints(fillCount)
            else -> emptyList()
        }
        // outline.size is passed on so the outline points, which come first, can be told apart
        // from the fill points that follow.
        return RoseComboLayout(
            finalCount,
            pattern,
            outline + fill,
            outline.size,
            radiusScale(generatedCount, pattern),
            0.92f,
            meaningFor(finalCount),
        )
    }

    /**
     * Counts 10, 33, 52, 99 and 520 get their own phrase; every other count gets a phrase for its
     * range, using the same ranges as patternFor.
     */
    fun meaningFor(giftCount: Int): String = when (giftCount) {
        10 -> "十全十美，一心只为你"
        33 -> "三生三世，心心相锁"
        52 -> "吾爱无限，此生唯你"
        99 -> "爱意久久，此生共守"
        520 -> "我爱你，余生皆是你"
        else -> when (giftCount) {
            in 10..32 -> "一心一意，爱意只为你"
            in 33..51 -> "两颗心，从此紧紧相连"
            in 52..98 -> "爱无止境，心向唯一"
            in 99..198 -> "以爱为誓，长久相守"
            in 199..519 -> "以爱为翼，长久守护"
            else -> "爱意万千，只为你盛放"
        }
    }

    /** Interpolates the formation radius between 10 and 520 roses, per pattern. */
    private fun radiusScale(count: Int, pattern: RosePattern): Float {
        // Progress is 0 at 10 roses and 1 at 520; it is computed from the generated count, not the
        // gift count.
        val progress = ((count - 10).toFloat() / 510f).coerceIn(0f, 1f)
        val baseline = when (pattern) {
            RosePattern.SINGLE_HEART -> 0.82f
            RosePattern.LINKED_HEARTS -> 0.90f
            RosePattern.INFINITY_LOVE -> 0.92f
            RosePattern.ETERNAL_RING -> 0.90f
            RosePattern.GUARDIAN_WINGS -> 0.92f
            RosePattern.LOVE_DECLARATION -> 0.92f
        }
        // Example for SINGLE_HEART at 25: progress 15/510 ≈ 0.029 gives scaled ≈ 0.8218, then 0.94
        // times that is about 0.7725; patterns with a 0.92 baseline hit the 0.92 cap at once, so
        // count does not change them.
        val scaled = (baseline + progress * 0.06f).coerceAtMost(0.92f)
        return when (pattern) {
            // At 33 roses scaled ≈ 0.9027 becomes ≈ 1.011.
            RosePattern.LINKED_HEARTS -> minOf(scaled * 1.12f, 1.04f)
            RosePattern.LOVE_DECLARATION -> 0.86f
            else -> if (count > 10) scaled * 0.94f else scaled
        }
    }

    /**
     * Point counts are 10, 20, 24, 24, 26 and 26 in enum order.
     */
    private fun primaryPoints(pattern: RosePattern): List<RosePoint> = when (pattern) {
        RosePattern.SINGLE_HEART -> heartOutlinePoints(
            count = 10,
            scale = 0.88f,
        )

        RosePattern.LINKED_HEARTS -> linkedHeartPoints(20)
        RosePattern.INFINITY_LOVE -> infinityLovePoints(24)
        RosePattern.ETERNAL_RING -> eternalRingPoints()
        RosePattern.GUARDIAN_WINGS -> guardianWingPoints()
        RosePattern.LOVE_DECLARATION -> loveDeclarationPoints()
    }

    /** Picks evenly spaced points, keeping the first and last, when there are more than allowed. */
    private fun sampledPoints(
        points: List<RosePoint>,
        maximumCount: Int,
    ): List<RosePoint> {
        // A list already within the limit, or a limit of zero or less, returns the input
        // unchanged.
        if (maximumCount <= 0 || points.size <= maximumCount) return points
        if (maximumCount == 1) return listOf(points.first())

        // Slots map linearly onto source indices: with 26 points and 20 slots, slot 1 reads 25/19
        // ≈ 1.32, rounded to 1, and slot 19 reads 25, the last.
        return List(maximumCount) { index ->
            val sourceIndex =
                ((index.toFloat() / (maximumCount - 1)) * (points.size - 1))
                    .roundToInt()
                    .coerceIn(0, points.lastIndex)
            points[sourceIndex]
        }
    }

    private fun linkedHeartPoints(count: Int): List<RosePoint> {
        // An odd count gives the extra point to the first heart; 20 splits 10 and 10.
        val leftCount = (count + 1) / 2
        val rightCount = count - leftCount
        val centeredLeft = heartOutlinePoints(leftCount, scale = 0.62f).map { point ->
            RosePoint(point.x - 0.23f, point.y * 0.88f + 0.02f)
        }
        val centeredRight = heartOutlinePoints(rightCount, scale = 0.62f).map { point ->
            RosePoint(point.x + 0.23f, point.y * 0.88f + 0.02f)
        }
        // Alternating the hearts keeps both represented when sampledPoints thins the list.
        return interleave(centeredLeft, centeredRight)
    }

    private fun infinityLovePoints(count: Int): List<RosePoint> {
        // Two points are kept for the crossing and the rest split between the loops; 24 gives 11
        // and 11.
        val body = count - 2
        val half = body / 2

        fun loop(
            radius: Float,
            centerX: Float,
            pointCount: Int,
            phase: Double,
        ): List<RosePoint> = (1..pointCount).map { index ->
            val angle = index * 2.0 * PI / (pointCount + 1) + phase
            RosePoint(cos(angle).toFloat() * radius + centerX, sin(angle).toFloat() * radius)
        }
        // The order is crossing point, the loop centered at +0.36, crossing point, then the loop
        // centered at -0.36.
        return listOf(RosePoint(0f, -0.035f)) +
            loop(0.36f, 0.36f, half, PI) +
            listOf(RosePoint(0f, 0.035f)) +
            loop(0.36f, -0.36f, body - half, 0.0)
    }

    private fun eternalRingPoints(): List<RosePoint> {
        val radius = 0.56f
        val center = 0.29f
        // Steps k = 1..7 of π/8 skip the ellipse's top and bottom, which ring adds once each at y
        // 0.76 and -0.18; this list falls on the negative-x side and the next on the positive-x
        // side.
        val outerRight = (1..7).map { index ->
            val angle = PI / 2 + index * PI / 8
            RosePoint(cos(angle).toFloat() * radius, center + sin(angle).toFloat() * 0.47f)
        }
        val outerLeft = (1..7).map { index ->
            val angle = PI / 2 - index * PI / 8
            RosePoint(cos(angle).toFloat() * radius, center + sin(angle).toFloat() * 0.47f)
        }
        val ring = listOf(RosePoint(0f, 0.76f)) +
            interleave(outerRight, outerLeft) +
            RosePoint(0f, -0.18f)
        // Four mirrored pairs below the ring's bottom point, from y -0.28 down to -0.59; the
        // ring's 16 points plus these 8 make 24.
        val knot = listOf(
            RosePoint(-0.11f, -0.28f), RosePoint(0.11f, -0.28f),
            RosePoint(-0.22f, -0.41f), RosePoint(0.22f, -0.41f),
            RosePoint(-0.14f, -0.54f), RosePoint(0.14f, -0.54f),
            RosePoint(-0.045f, -0.59f), RosePoint(0.045f, -0.59f),
        )
        return ring + knot
    }

    private fun guardianWingPoints(): List<RosePoint> {
        val left = listOf(
            RosePoint(-0.38f, -0.06f), RosePoint(-0.50f, -0.24f),
            RosePoint(-0.68f, -0.40f), RosePoint(-0.90f, -0.46f),
            RosePoint(-1.08f, -0.34f), RosePoint(-1.14f, -0.14f),
            RosePoint(-0.98f, 0.04f), RosePoint(-0.72f, 0.16f),
        )
        val right = left.map { point -> RosePoint(-point.x, point.y) }
        val heart = listOf(
            RosePoint(0f, -0.08f), RosePoint(-0.16f, -0.30f),
            RosePoint(-0.34f, -0.18f), RosePoint(-0.32f, 0.06f),
            RosePoint(-0.18f, 0.23f), RosePoint(0f, 0.40f),
            RosePoint(0.18f, 0.23f), RosePoint(0.32f, 0.06f),
            RosePoint(0.34f, -0.18f), RosePoint(0.16f, -0.30f),
        )
        // Sixteen mirrored wing points alternate sides, followed by the 10-point heart, for 26 in
        // all.
        return interleave(left, right) + heart
    }

    private fun loveDeclarationPoints(): List<RosePoint> {
        val left = listOf(
            RosePoint(-1.19f, -0.44f), RosePoint(-1.19f, -0.22f),
            RosePoint(-1.19f, 0f), RosePoint(-1.19f, 0.22f),
            RosePoint(-1.19f, 0.44f),
        )
        val e = listOf(
            RosePoint(-0.35f, -0.08f), RosePoint(-0.58f, -0.36f),
            RosePoint(-0.81f, -0.20f), RosePoint(-0.77f, 0.08f),
            RosePoint(-0.58f, 0.28f), RosePoint(-0.35f, 0.52f),
            RosePoint(-0.12f, 0.28f), RosePoint(0.07f, 0.08f),
            RosePoint(0.11f, -0.20f), RosePoint(-0.12f, -0.36f),
        )
        val y = listOf(
            RosePoint(0.49f, -0.44f), RosePoint(0.49f, -0.17f),
            RosePoint(0.49f, 0.10f), RosePoint(0.54f, 0.31f),
            RosePoint(0.67f, 0.47f), RosePoint(0.84f, 0.52f),
            RosePoint(1.01f, 0.47f), RosePoint(1.14f, 0.31f),
            RosePoint(1.19f, 0.10f), RosePoint(1.19f, -0.17f),
            RosePoint(1.19f, -0.44f),
        )
        // A five-point column at x -1.19, a closed ten-point loop and an eleven-point curve with
        // arms at x 0.49 and 1.19 give 26 points, fixed for any count.
        return left + e + y
    }

    private fun heartOutlinePoints(
        count: Int,
        scale: Float,
    ): List<RosePoint> = List(count) { index ->
        val contour = RoseHeartPath.point(index.toFloat() / count)
        RosePoint(contour.x * scale, contour.y * scale)
    }

    /** Generates a stable Fermat-spiral fill inside the heart outline. */
    private fun filledHeartPoints(count: Int): List<RosePoint> {
        if (count <= 0) return emptyList()
        // The golden angle, about 2.39996 radians.
        val goldenAngle = PI * (3.0 - sqrt(5.0))
        return List(count) { index ->
            val radius = sqrt((index + 0.65).toDouble() / (count + 1.0)).toFloat()
            // The angle is turned into a fraction of a turn and used as the path parameter, so
            // each point sits on a shrunken copy of the heart contour.
            val angle = (index * goldenAngle / (2.0 * PI)) % 1.0
            val contour = RoseHeartPath.point(angle.toFloat())
            RosePoint(contour.x * radius * 0.92f, contour.y * radius * 0.92f)
        }
    }

    private fun interleave(
        left: List<RosePoint>,
        right: List<RosePoint>,
    ): List<RosePoint> = buildList {
        for (index in 0 until maxOf(left.size, right.size)) {
            // When the lists differ in length, the longer one's extra points come after the paired
            // ones.
            left.getOrNull(index)?.let(::add)
            right.getOrNull(index)?.let(::add)
        }
    }
}
