package com.brarofen.unity.bean

/** The app's analytics channel code and the sub-channel read for it. */
data class ChannelInfo(
    val umChannel: String = "",
    val subChannel: String = "",
)
