/*
 * Creation flag, price options and description; price defaults empty but may be null.
 */
package com.brarofen.chatroom.bean

import java.io.Serializable

data class WelcomeFleet(
    val can_create: Boolean = false,
    val price: List<WelcomeFleetMode>? = listOf(),
    val desc: String = "",

    ) : Serializable
