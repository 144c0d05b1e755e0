/*
 * Holds six read-only String color settings; each defaults to empty, so a color left unspecified
 * is an empty string rather than null.
 */
package com.brarofen.chatroom.bean

data class KingGameVideoTextColorConfig(
    val team_name_color: String = "",
    val vs_team_name_color: String = "",
    val member_title_color: String = "",
    val watching_text_color: String = "",
    val normal_text_color: String = "",
    val date_text_color: String = ""
)
