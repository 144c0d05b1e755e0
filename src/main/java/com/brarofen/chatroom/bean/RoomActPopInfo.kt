/*
 * Nullable title, pic and url; the serialized reddot key fills redDot, default zero.
 */
package com.brarofen.chatroom.bean

import com.google.gson.annotations.SerializedName

data class RoomActPopInfo(
    val title: String?,
    val pic: String? = null,
    val url: String? = null,
    @SerializedName("reddot")
    val redDot: Int = 0
)
