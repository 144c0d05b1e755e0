/*
 * Six named pattern choices, public unlike the internal types here.
 */
package com.brarofen.chatroom.views.giftcombo

enum class RosePattern {
    SINGLE_HEART,
    LINKED_HEARTS,
    INFINITY_LOVE,
    ETERNAL_RING,
    GUARDIAN_WINGS,
    LOVE_DECLARATION,
}
