package io.agora.mccex

import io.agora.mccex.constants.LyricType
import io.agora.mccex.constants.ScoreHardLevel
import io.agora.rtc2.IAudioFrameObserver
import io.agora.rtc2.RtcEngine
import kotlin.jvm.JvmStatic

/**
 * Instances come from create, which keeps one shared instance per process until destroy is called.
 */
abstract class IMusicContentCenterEx {
    /**
     * Initializes the IMusicContentCenterEx instance.
     * @param configuration This object contains the parameters used for initializing the MCC.
     */
    abstract fun initialize(configuration: MusicContentCenterExConfiguration?): Int

    /**
     * Release IMusicContentCenterEx-related resources.
     */
    abstract fun doDestroy()


    /**
     * Renews the token.
     * @param newToken New token.
     */
    abstract fun renewToken(newToken: String?): Int

    /**
     * Registers an event handler for the IMusic Content Center.
     * @param eventHandler Event Handler
     */
    abstract fun registerEventHandler(eventHandler: IMusicContentCenterExEventHandler?): Int

    /**
     * Unregisters an event handler for the IMusic Content Center.
     */
    abstract fun unregisterEventHandler(): Int

    abstract fun registerAudioFrameObserver(audioFrameObserver: IAudioFrameObserver?): Int


    abstract fun unregisterAudioFrameObserver(): Int

    abstract fun startScore(songCode: Long): Int
    abstract fun stopScore(): Int
    abstract fun pauseScore(): Int
    abstract fun resumeScore(): Int

    abstract fun setScoreLevel(level: ScoreHardLevel): Int

    abstract fun registerScoreEventHandler(scoreEventHandler: IMusicContentCenterExScoreEventHandler?): Int
    abstract fun unregisterScoreEventHandler(): Int

    /**
     * Outputs the pitch information of the song.
     * @param songCode Song code
     */
    abstract fun getPitch(songCode:Long): String?

    /**
     * Outputs the lyrics of the song.
     * @param songCode Song code
     * @param lyricType Type of lyrics to be returned.
     */
    abstract fun getLyric(songCode:Long, lyricType: LyricType?):String

    /**
     * Returns the internal song code for a song id.
     * @param songId Song id
     * @param jsonOption Song options as JSON.
     */
    abstract fun getInternalSongCode(songId:String, jsonOption:String):Long

    /**
     * preload returns a String and isPreloaded returns an Int, unlike the other Int-returning
     * calls.
     */
    abstract fun preload(songCode:Long):String
    abstract fun isPreloaded(songCode:Long): Int

    abstract fun createMusicPlayer(): IMusicPlayer
    abstract fun destroyMusicPlayer(player: IMusicPlayer): Int

    companion object {

        private var mInstance:IMusicContentCenterEx? = null
        /**
         * Creates the IMusicContentCenterEx instance, or returns the existing one.
         * @param rtcEngine RTC Instance
         * @return IMusicContentCenterEx instance
         */
        @JvmStatic
        @Synchronized
        fun create(rtcEngine: RtcEngine): IMusicContentCenterEx? {
            // Only the first rtcEngine is used. Later calls return the existing instance whatever
            // engine is passed, so the result is never null here.
            if (mInstance == null) {
                mInstance = MusicContentCenterExImpl(rtcEngine)
            }
            return mInstance
        }

        @JvmStatic
        @Synchronized
        fun destroy() {
            // doDestroy runs before the reference is cleared. After that, the next create builds a
            // fresh instance. Both are synchronized on the companion, so they cannot interleave.
            if (mInstance != null) {
                mInstance?.doDestroy()
                mInstance = null
            }
        }

        /**
         * This is a fixed string that does not depend on the created instance.
         */
        @JvmStatic
        val sdkVersion: String
            get() = "2.2.0.133.12"
    }
}
