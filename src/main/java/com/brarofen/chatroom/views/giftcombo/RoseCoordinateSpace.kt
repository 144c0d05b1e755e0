/*
 * Two constants naming coordinate spaces, FORMATION_RADIUS and VIEWPORT_WIDTH, with no data.
 */
package com.brarofen.chatroom.views.giftcombo

internal enum class RoseCoordinateSpace {
    FORMATION_RADIUS,

    VIEWPORT_WIDTH,
}
