package com.brarofen.usercenter.mine.entity

/**
 * The user's balances: diamonds, amethysts (number) and DD coins.
 */
data class UserBalanceEntity(
    val error: Int = 0,
    val diamond: Int = 0,
    val number: Int = 0,
    val ddCoin: Int = 0
)
