package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.LayoutInflater
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.databinding.ChatRoomKingGamePlayerFloatingBinding

/**
 * The king-game player entry of a room: a floating button that opens the game page.
 */
class KingGamePlayerFloatingView(context: Context, private var gameUrl: String) : TwFloatingMagnetView(context) {

    private val binding = ChatRoomKingGamePlayerFloatingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.clFloatView.setOnClickListener {
            ARouterUtil.navigationChatRoomService()?.startWebActivity(gameUrl, false)
        }
    }

    fun setGameUrl(gameUrl: String) {
        this.gameUrl = gameUrl
    }
}
