/*
 * Reward money and costType, with limits that may be null.
 */
package com.brarofen.chatroom.bean

data class PhpRewardInfo(
    val money: Int,
    val costType: Int,
    val limits: PhpLimits?
)
