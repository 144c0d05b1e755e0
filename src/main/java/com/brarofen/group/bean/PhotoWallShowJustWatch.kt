/*
 * Response holding a status code, a message and a boolean data result, each with a default value.
 */
package com.brarofen.group.bean

import java.io.Serializable

data class PhotoWallShowJustWatch(
    val code: Int = 0,
    val data: Boolean = false,
    val msg: String = "",
) : Serializable
