package com.brarofen.chatroom.utils

import java.util.Timer

/**
 * The room's timers that wait on its host (the owner's absence, a fleet's closing). Coming back to
 * the foreground cancels them.
 */
object HostMonitorUtils {
    private var monitorTimer: Timer? = null
    private var fleetCloseTimer: Timer? = null
    private var fleetClosing = false

    @JvmStatic
    fun cancelMonitorTimer() {
        monitorTimer?.cancel()
        monitorTimer = null
    }

    /** resetState also forgets that the fleet was about to close */
    @JvmStatic
    fun cancelFleetCloseTimer(resetState: Boolean) {
        fleetCloseTimer?.cancel()
        fleetCloseTimer = null
        if (resetState) fleetClosing = false
    }
}
