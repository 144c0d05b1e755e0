/*
 * Holds one match entry with its schedule, live status, stream link and two nullable teams, all
 * fields defaulted.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakMatchItem(
    val matchId: Int = 0,
    val title: String = "",
    val stageLabel: String = "",
    val startTime: Long = 0L,
    val liveStatus: Int = 0,
    val streamUrl: String = "",
    val teamA: KingGamePeakTeam? = null,
    val teamB: KingGamePeakTeam? = null,
)
