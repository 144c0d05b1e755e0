/*
 * Holds nullable coin and diamond limit lists, so callers must handle null.
 */
package com.brarofen.chatroom.bean

data class PhpLimits(
    val coinLimits: List<Int>?,
    val diamondLimits: List<Int>?
)
