/*
 * Starts gift videos through one shared BaseAlphaVideoManager and keeps, for each container, the
 * set of controllers still playing there, so that stopVideoPlayers can release what remains. A
 * controller joins its container's set right after startPlay returns. It leaves the set when it
 * completes or fails. On error it is also released here. On completion the listener gets the
 * manager and the controller, and ending the play is left to it. The map holds containers as weak
 * keys, so an entry goes away once its container is garbage collected.
 */
package com.brarofen.chatroom.utils.alphavideo

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.brarofen.alphavideo.BaseAlphaVideoManager
import com.brarofen.alphavideo.BrarofenPlayerController
import java.util.WeakHashMap

/**
 * Plays gift videos (with an alpha channel) over a container through the alpha video player, and
 * stops those still playing in a container.
 */
object GiftVideoPlayTools {
    /**
     * Reports the play's start, its end in one of two forms, and its failure; this object calls
     * only the completion form that takes the alpha manager and the controller.
     */
    interface VideoPlayListener {
        fun onVideoPlayStart()

        fun onVideoPlayComplete(giftVideoManager: BaseGiftVideoManager)

        fun onVideoPlayComplete(alphaVideoManager: BaseAlphaVideoManager, brarofenPlayerController: BrarofenPlayerController)

        fun onVideoPlayError()
    }

    private val alphaVideoManager = BaseAlphaVideoManager()
    private val playing = WeakHashMap<ViewGroup, MutableSet<BrarofenPlayerController>>()

    /** videoSound 1 plays the sound; marginTop and videoType are the room's layout of the video */
    @JvmStatic
    fun videoStartPlayForUnity(
        activity: Activity, videoSound: Int, container: ViewGroup, marginTop: Int, videoType: Int,
        videoPath: String, owner: LifecycleOwner, listener: VideoPlayListener,
    ) {
        // startPlay gets true as its third argument for any videoSound other than 1, for example 0
        // or 2.
        val controller = alphaVideoManager.startPlay(container, videoPath, videoSound != 1, object : BaseAlphaVideoManager.PlayListener {
            override fun onStart(controller: BrarofenPlayerController) = listener.onVideoPlayStart()

            override fun onComplete(controller: BrarofenPlayerController) {
                playing[container]?.remove(controller)
                listener.onVideoPlayComplete(alphaVideoManager, controller)
            }

            override fun onError(controller: BrarofenPlayerController) {
                playing[container]?.remove(controller)
                alphaVideoManager.releasePlayerController(controller)
                listener.onVideoPlayError()
            }
        })
        // getOrPut creates the container's set on its first video, and later videos in the same
        // container are added to that set.
        playing.getOrPut(container) { mutableSetOf() }.add(controller)
    }

    @JvmStatic
    fun stopVideoPlayers(container: ViewGroup) {
        // remove takes the whole set out first, so the container has no entry afterwards; a
        // container with nothing recorded does nothing.
        playing.remove(container)?.forEach { alphaVideoManager.releasePlayerController(it) }
    }
}
