/*
 * Forwards the player's full-screen callbacks to the float window. Each callback is checked
 * against the window's fullScreen flag, so one matching the current state is ignored.
 */
package com.brarofen.chatroom.floatwindow.live

import com.brarofen.aliplayer.type.inter.ScreenSwitchInter

class ScreenSwitchListener : ScreenSwitchInter {
    override fun fullScreen() {
        LiveVideoFloatWindow.log("player fullScreen() callback fullScreen=${LiveVideoFloatWindow.fullScreen}")
        if (!LiveVideoFloatWindow.fullScreen) {
            LiveVideoFloatWindow.enterFloatFullScreen()
        }
    }

    override fun closeFullScreen() {
        LiveVideoFloatWindow.log("player closeFullScreen() suppress=${LiveVideoFloatWindow.suppressFullScreenCallback} fullScreen=${LiveVideoFloatWindow.fullScreen}")
        // While suppressFullScreenCallback is set, a close reported by the player never calls
        // exitFloatFullScreen.
        if (!LiveVideoFloatWindow.suppressFullScreenCallback && LiveVideoFloatWindow.fullScreen) {
            LiveVideoFloatWindow.exitFloatFullScreen()
        }
    }
}
