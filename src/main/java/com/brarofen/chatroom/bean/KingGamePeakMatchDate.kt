/*
 * Immutable record of three strings and a hasLive flag, defaulting to empty and false.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakMatchDate(
    val date: String = "",
    val label: String = "",
    val stageLabel: String = "",
    val hasLive: Boolean = false,
)
