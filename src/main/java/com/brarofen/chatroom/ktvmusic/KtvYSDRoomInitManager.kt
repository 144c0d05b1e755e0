package com.brarofen.chatroom.ktvmusic

/**
 * The KTV room's song set-up; [destroy] ends it when the room is left.
 */
class KtvYSDRoomInitManager private constructor() {
    var isInitialized = false
        private set

    fun destroy() {
        isInitialized = false
    }

    companion object {
        private val instance = KtvYSDRoomInitManager()

        fun getInstance(): KtvYSDRoomInitManager = instance
    }
}
