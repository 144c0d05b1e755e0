/*
 * Holds status and h5_url, which default to zero and an empty string.
 */
package com.brarofen.chatroom.bean

data class RoomCombatPowerData(
    val status: Int = 0,
    val h5_url: String = ""
)
