package com.brarofen.unity.bean

/**
 * The data of most answers to the game: a result code and message, or the one value the request asked
 * for; unset fields keep their defaults.
 */
data class CommonData(
    var code: Int = 0,
    val msg: String? = "",
    val errno: Int = 0,
    val rtnInt: Int = 0,
    val subType: Int = 0,
    val channelCode: String? = "",
    val popType: String? = "",
    val content: String? = "",
    var tag: Int = 0,
    val soundId: Int = 0,
    val odeDouble: Double = 0.0,
    val channelId: String? = "",
    val connectionState: Int = 0,
)
