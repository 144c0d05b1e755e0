package com.brarofen.chatroom.bean

/**
 * @ClassNmae KingGamePeakTeam
 * @Description 巅峰赛战队
 */
data class KingGamePeakTeam(
    val teamId: Int = 0,
    val teamName: String = "",
    val avatar: String = "",
    val score: Int = 0,
    val isWin: Boolean = false
)
