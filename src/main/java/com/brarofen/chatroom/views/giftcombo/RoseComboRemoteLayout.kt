package com.brarofen.chatroom.views.giftcombo

/**
 * Formation geometry supplied remotely that can replace the locally computed layout.
 */
internal data class RoseComboRemoteLayout(
    val points: List<RosePoint>,
    val burstPaths: List<List<RosePathPoint>>,
    val formationRadiusRatio: Float,
) {
    /**
     * Returns [fallback] carrying these points, burst paths and radius ratio,
     * or null when there are no points or their count differs from the
     * fallback's.
     */
    fun applyTo(fallback: RoseComboLayout): RoseComboLayout? =
        if (points.isEmpty() || points.size != fallback.points.size) {
            // A mismatched count returns null, so the caller can keep the local layout.
            null
        } else {
            fallback.copy(
                points = points,
                primaryCount = points.size,
                coordinateSpace = RoseCoordinateSpace.VIEWPORT_WIDTH,
                formationRadiusRatio = formationRadiusRatio,
                burstPaths = burstPaths,
            )
        }
}
