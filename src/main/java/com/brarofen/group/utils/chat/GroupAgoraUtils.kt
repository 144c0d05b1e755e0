package com.brarofen.group.utils.chat

/** Which group voice channel the app has joined (one at a time), for the lists that show one. */
object GroupAgoraUtils {
    var initializeGroupAgora = false
    var channel: String? = null
    var socketPort = 0
    var socketDomain: String? = null

    fun resetGroupAgora() {
        initializeGroupAgora = false
        channel = null
        socketPort = 0
        socketDomain = null
    }
}
