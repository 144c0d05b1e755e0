package com.brarofen.chatroom.bean

/**
 * The king-game videos a room shows in its floating player, with the player's skin and colours.
 */
data class KingGameVideoListData(
    val list: List<KingGameLiveInfo>? = null,
    val skin_config: KingGameVideoSkinConfig? = null,
    val text_color_config: KingGameVideoTextColorConfig? = null
)
