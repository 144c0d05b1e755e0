package com.brarofen.android.uitl.media

/**
 * The home screen's background music: whether it plays.
 */
class HomeBgmUtils private constructor() {
    var isPlaying = false
        private set

    fun startBgmPlay() {
        isPlaying = true
    }

    fun stopBgmPlay() {
        isPlaying = false
    }

    companion object {
        private val instance = HomeBgmUtils()

        fun getInstance(): HomeBgmUtils = instance
    }
}
