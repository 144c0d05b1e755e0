/*
 * Describes one game number and its quiz candidates; only myMvpUid is mutable.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakNumber(
    val gameNo: Int = 0,
    val label: String = "",
    var myMvpUid: Int = 0,
    val candidates: List<KingGamePeakQuizMember> = emptyList(),
)
