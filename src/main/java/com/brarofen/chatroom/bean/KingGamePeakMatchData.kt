/*
 * Combines optional video and quiz data, each null by default.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakMatchData(
    val videoData: KingGamePeakMatchVideoData? = null,
    val quizData: KingGamePeakQuizData? = null,
)
