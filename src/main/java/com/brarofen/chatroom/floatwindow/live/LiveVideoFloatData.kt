/*
 * Payload of a float-window message: an action, optional video details and extra callback fields.
 */
package com.brarofen.chatroom.floatwindow.live

data class LiveVideoFloatData(
    val action: String? = null,
    val video: LiveVideoFloatVideo? = null,
    val extraData: String? = null,
    val backUrl: String? = null,
    val callbackName: String? = null
)
