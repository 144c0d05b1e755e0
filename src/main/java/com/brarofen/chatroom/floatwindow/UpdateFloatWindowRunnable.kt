/*
 * Runnable whose run body is empty, so running it does nothing.
 */
package com.brarofen.chatroom.floatwindow

class UpdateFloatWindowRunnable : Runnable {
    override fun run() {
    }
}
