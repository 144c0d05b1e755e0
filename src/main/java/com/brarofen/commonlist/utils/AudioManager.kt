/*
 * Keeps at most one MediaPlayer in player. start first stops and releases the current player, then
 * prepares the new URL asynchronously and plays it once it is ready. Each listener checks that
 * player is still the callback's player, so callbacks from a replaced player are ignored. A null
 * or empty URL only stops playback.
 */
package com.brarofen.commonlist.utils

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays one voice clip of the lists at a time, from its URL: starting a clip stops the one before.
 */
object AudioManager {
    private var player: MediaPlayer? = null

    fun start(url: String?, onStart: () -> Unit = {}, onCompletion: () -> Unit = {}) {
        stop()
        if (url.isNullOrEmpty()) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                // Playback starts only if no later start or stop has replaced this player.
                if (player === it) {
                    it.start()
                    onStart()
                }
            }
            mediaPlayer.setOnCompletionListener {
                if (player === it) onCompletion()
            }
            mediaPlayer.setOnErrorListener { mp, _, _ ->
                if (player === mp) onCompletion()
                // Returning true marks the error as handled, so MediaPlayer doesn't also call the
                // completion listener and onCompletion runs once.
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A failure in setDataSource or in the setup releases the half-built player and clears
            // it.
            stop()
        }
    }

    fun stop() {
        val mediaPlayer = player ?: return
        player = null
        try {
            mediaPlayer.stop()
        } catch (_: IllegalStateException) {
        }
        mediaPlayer.release()
    }
}
