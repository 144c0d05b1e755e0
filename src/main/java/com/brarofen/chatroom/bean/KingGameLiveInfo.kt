/*
 * Five immutable strings, four named after streaming formats plus a channel name, all defaulting
 * to empty.
 */
package com.brarofen.chatroom.bean

data class KingGameLiveInfo(
    val ai_live_broadcast_flv: String = "",
    val ai_live_broadcast_hls: String = "",
    val ai_live_broadcast_rtmp: String = "",
    val ai_live_broadcast_udp: String = "",
    val channel_name: String = ""
)
