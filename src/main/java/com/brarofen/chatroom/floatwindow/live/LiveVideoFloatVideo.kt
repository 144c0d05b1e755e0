/*
 * Video state for the float window: live flag, source, progress and status.
 */
package com.brarofen.chatroom.floatwindow.live

data class LiveVideoFloatVideo(
    val isLive: Int = 0,
    val src: String? = null,
    val progress: Long = 0,
    val status: String? = null
)
