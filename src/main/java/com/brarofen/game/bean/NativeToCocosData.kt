package com.brarofen.game.bean

/**
 * The app's answer to a game page's call: the call's key, a result code (0 ok) and the data.
 */
data class NativeToCocosData(
    val backType: String?,
    val code: Int,
    val data: Any?,
)
