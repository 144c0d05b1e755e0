/*
 * Immutable record of one message with its sender, style, link and color fields; every property
 * has a default, so any subset can be set, and equality compares all values.
 */
package com.brarofen.chatroom.bean

import java.io.Serializable

data class Trumpet(
    val content: String? = null,
    val trumpet_type: Int = 0,
    val life_duration: Int = 0,
    val switch: Boolean = false,
    val uid: Int = 0,
    val avatar: String? = null,
    val nickname: String? = null,
    val trumpet_style: TrumpetStyle? = null,
    val title: String? = null,
    val gotoUrl: String? = null,
    val gotoIcon: String? = null,
    val joinUrl: String? = null,
    val joinIcon: String? = null,
    val titleColor: String? = null,
    val contentColor: String? = null,
    val subType: Int = 0,
) : Serializable
