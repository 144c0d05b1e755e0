package com.tencent.qgame.animplayer.inter

import android.view.View
import com.tencent.qgame.animplayer.AnimConfig

/** Stand-in for the VAP player's (the app's fork) playback events. */
interface IAnimListener {
    /** false stops the animation before it starts */
    fun onVideoConfigReady(config: AnimConfig): Boolean = true

    fun onVideoStart()

    fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

    fun onVideoComplete()

    fun onVideoDestroy() {}

    fun onFailed(errorType: Int, errorMsg: String?)

    fun onAnimationEnd(view: View) {}
}
