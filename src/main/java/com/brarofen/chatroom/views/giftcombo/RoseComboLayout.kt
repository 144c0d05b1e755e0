package com.brarofen.chatroom.views.giftcombo

/**
 * Rose-stack layout for one or more rose gifts.
 */
internal data class RoseComboLayout(
    val giftCount: Int,
    val pattern: RosePattern,
    val points: List<RosePoint>,
    val primaryCount: Int,
    val radiusScale: Float,
    val itemScale: Float,
    val meaning: String,
    val coordinateSpace: RoseCoordinateSpace =
        RoseCoordinateSpace.FORMATION_RADIUS,
    val formationRadiusRatio: Float = 0f,
    val burstPaths: List<List<RosePathPoint>> = emptyList()
)
