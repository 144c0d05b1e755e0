package com.tencent.qgame.animplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

/**
 * Stand-in for the VAP animation player's view (the app's fork; a renderer, not served on Maven
 * Central): it plays nothing. A started file is reported to the listener as the player would
 * report it (config, start, first frame, complete, end), every loop taking no time; an unreadable
 * file is reported failed. It keeps the texts and image URLs that would fill the animation's slots.
 */
open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var listener: IAnimListener? = null
    private var playing: Runnable? = null
    private var autoDismiss = true
    var loop = 1
        private set
    var scaleType = ScaleType.FIT_XY
        private set
    var fetchTexts: Map<String, String> = emptyMap()
        private set
    var fetchImageUrls: Map<String, String> = emptyMap()
        private set

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun setFetchTextResource(texts: Map<String, String>) {
        fetchTexts = texts
    }

    fun setFetchImageResourceFromNetUrls(urls: Map<String, String>) {
        fetchImageUrls = urls
    }

    /** the view hides itself when the animation ends */
    fun setAutoDimiss(autoDismiss: Boolean) {
        this.autoDismiss = autoDismiss
    }

    /** sound: nothing is played here */
    fun setMute(isMute: Boolean) {}

    /** the older file format: nothing is read here */
    fun enableVersion1(enable: Boolean) {}

    /** the surface frames would be drawn on: none here */
    fun prepareTextureView() {}

    fun startPlay(file: File) {
        stopPlay()
        val run = Runnable {
            playing = null
            val listener = listener ?: return@Runnable
            if (!file.canRead()) {
                listener.onFailed(ERROR_FILE_UNREADABLE, "can't read ${file.path}")
                return@Runnable
            }
            val config = AnimConfig(width, height)
            if (!listener.onVideoConfigReady(config)) return@Runnable
            listener.onVideoStart()
            listener.onVideoRender(0, config)
            listener.onVideoComplete()
            if (autoDismiss) visibility = GONE
            listener.onAnimationEnd(this)
        }
        playing = run
        post(run)
    }

    fun stopPlay() {
        playing?.let { removeCallbacks(it) }
        playing = null
    }

    companion object {
        const val ERROR_FILE_UNREADABLE = 1
    }
}
