/*
 * Three pulse styles, from lightest to heaviest, for each haptic event.
 */
package com.brarofen.chatroom.views.giftcombo

internal enum class MultiGiftHapticStyle {
    LIGHT, MEDIUM, HEAVY
}
