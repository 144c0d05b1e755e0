package com.brarofen.chatroom.bean

/**
 * A tap on a player's seat inside a room game: who, whether the tapper hosts, the game's owner.
 */
data class GameSeatClickBean(val uid: Int, val isHost: Boolean, val gameOwner: Int)
