/*
 * Groups match items with the available dates, an activity link and a quiz flag; all fields
 * default to zero, empty or false.
 */
package com.brarofen.chatroom.bean

data class KingGamePeakMatchVideoData(
    val videoType: Int = 0,
    val date: String = "",
    val dateList: List<KingGamePeakMatchDate> = emptyList(),
    val activityUrl: String = "",
    val quizEnabled: Boolean = false,
    val defaultIndex: Int = 0,
    val list: List<KingGamePeakMatchItem> = emptyList(),
)
