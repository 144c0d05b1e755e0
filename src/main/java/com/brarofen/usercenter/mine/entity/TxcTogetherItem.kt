package com.brarofen.usercenter.mine.entity

/**
 * A user the viewer played with: profile, when (timestamp, seconds) and the follow state
 * (0 not followed, 1 followed, 2 each other).
 */
data class TxcTogetherItem(
    val uid: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    var followStatus: Int = 0,
    val timestamp: Long = 0
)
