/*
 * Carries a mutable coin count, three links and quiz sections, which may be null.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakQuizData(
    var coin: Int = 0,
    val ruleUrl: String = "",
    val recordUrl: String = "",
    val gachaUrl: String = "",
    val sections: List<KingGamePeakQuizSection>? = emptyList(),
)
