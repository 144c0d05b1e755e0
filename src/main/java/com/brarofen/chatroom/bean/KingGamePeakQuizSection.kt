package com.brarofen.chatroom.bean

/**
 * @ClassNmae KingGamePeakQuizSection
 * @Description 巅峰赛专题竞猜
 */
data class KingGamePeakQuizSection(
    val quizId: Int = 0,
    val matchId: Int = 0,
    val stage: Int = 0,
    val stageName: String = "",
    val quizMode: Int = 0,
    val tabName: String = "",
    val title: String = "",
    val closeTime: Long = 0L,
    val closeTimeText: String = "",
    var status: Int = 1,
    val maxSelect: Int = 0,
    val teams: List<KingGamePeakTeam> = emptyList(),
    val games: List<KingGamePeakNumber> = emptyList(),
    val myTeamIds: MutableList<Int> = mutableListOf()
)
