/*
 * Every caller of getInstance shares one MediaPlayer, so a new resetMedia replaces whatever was
 * playing. startMedia, pauseMedia and getState act on the last source set, and they swallow
 * illegal-state errors instead of throwing them.
 */
package com.brarofen.group.utils

import android.media.MediaPlayer

/** The player screen's one voice player: a file is prepared and started; state is whether it plays. */
class FilesDetailsVoicePlayerUtils private constructor() {
    companion object {
        private val instance = FilesDetailsVoicePlayerUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    val mediaPlayer = MediaPlayer()

    fun resetMedia(url: String?) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            // Playback starts in the prepared callback because prepareAsync returns before the
            // source is ready.
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getState(): Boolean = try {
        mediaPlayer.isPlaying
    } catch (e: IllegalStateException) {
        false
    }

    fun startMedia() {
        try {
            mediaPlayer.start()
        } catch (e: IllegalStateException) {
        }
    }

    fun pauseMedia() {
        if (getState()) mediaPlayer.pause()
    }
}
