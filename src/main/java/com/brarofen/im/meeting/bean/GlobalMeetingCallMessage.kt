package com.brarofen.im.meeting.bean

/**
 * The global socket's notice that someone started a chat together (a meeting).
 */
data class GlobalMeetingCallMessage(
    val nickname: String? = null,
    val msg: String? = null,
)
