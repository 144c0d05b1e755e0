/*
 * Mutable settings object passed to IMusicContentCenterEx.initialize. Every field has a default,
 * so callers set only what they need before initializing.
 */
package io.agora.mccex

import android.content.Context
import io.agora.mccex.model.AudioParameter
import io.agora.mccex.model.VendorConfigure
import io.agora.rtc2.IAudioFrameObserver

class MusicContentCenterExConfiguration {
    var context: Context? = null

    /**
     * Caches the maximum number of songs.
     */
    var maxCacheSize = 50

    var eventHandler: IMusicContentCenterExEventHandler? = null
    var scoreEventHandler: IMusicContentCenterExScoreEventHandler? = null
    var audioFrameObserver: IAudioFrameObserver? = null

    var vendorConfigure: VendorConfigure? = null
    /**
     * Starts as a fresh non-null AudioParameter rather than null.
     */
    var audioParameter: AudioParameter = AudioParameter()

    //Common Properties
    var enableLog = false
    /**
     * Both log flags default to false and logFilePath defaults to null.
     */
    var enableSaveLogToFile = false
    var logFilePath: String? = null
}
