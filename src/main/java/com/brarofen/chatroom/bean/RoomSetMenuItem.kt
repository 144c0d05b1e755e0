/*
 * Id and name pair, Serializable so Java serialization can write it.
 */
package com.brarofen.chatroom.bean

import java.io.Serializable

data class RoomSetMenuItem(
    val id: Int = 0,
    val name: String = ""
) : Serializable
