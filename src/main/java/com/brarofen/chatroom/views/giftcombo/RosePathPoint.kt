/*
 * Immutable pair of a progress value and a RosePoint.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class RosePathPoint(
    val progress: Float,
    val point: RosePoint,
)
