/*
 * Handles the player's back icon. It logs the current state and leaves float full screen only
 * while fullScreen is set; otherwise the tap has no effect.
 */
package com.brarofen.chatroom.floatwindow.live

import com.brarofen.aliplayer.type.liveing.inter.ClickBackInter

class ClickBackListener : ClickBackInter {
    override fun clickBackIcon() {
        LiveVideoFloatWindow.log("player clickBackIcon fullScreen=${LiveVideoFloatWindow.fullScreen}")
        if (LiveVideoFloatWindow.fullScreen) {
            LiveVideoFloatWindow.exitFloatFullScreen()
        }
    }
}
