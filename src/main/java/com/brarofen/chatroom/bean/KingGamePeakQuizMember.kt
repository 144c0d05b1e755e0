package com.brarofen.chatroom.bean

/**
 * @ClassNmae KingGamePeakQuizMember
 * @Description 巅峰赛竞猜选手信息
 */
data class KingGamePeakQuizMember(
    val uid: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val teamId: Int = 0,
    val position: String = "",
    val positionLabel: String = ""
)
