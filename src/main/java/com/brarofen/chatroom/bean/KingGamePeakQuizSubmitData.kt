package com.brarofen.chatroom.bean

/**
 * @ClassNmae KingGamePeakQuizSubmitData
 * @Description 巅峰赛提交竞猜结果
 */
data class KingGamePeakQuizSubmitData(
    val coin: Int = 0,
    val gainCoin: Int = 0
)
