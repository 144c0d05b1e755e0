/*
 * Handles the outcome of parsing the rose SVGA resource, posting all work onto the view's
 * mainHandler. On success it stores the entity with its frame count and FPS, tells the listener
 * and calls prepareAndPlayWhenReady; a parse error finishes the view with RESOURCE_FAILED.
 */
package com.brarofen.chatroom.views.giftcombo

import android.util.Log
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class BeginLoadingCompletion(
    private val view: RoseComboEffectView
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        view.mainHandler.post {
            view.cancelLoading = null
            // A result that arrives after the view has finished is cleared rather than kept.
            if (view.finished) {
                try {
                    videoItem.clear()
                } catch (throwable: Throwable) {
                    Log.e("RoseComboEffectView", "Unable to clear unused rose SVGA entity", throwable)
                }
                return@post
            }
            try {
                view.videoEntity = videoItem
                // Both values are floored at 1, so a zero frame count or FPS is never stored.
                view.videoFrameCount = videoItem.frames.coerceAtLeast(1)
                view.videoFps = videoItem.FPS.coerceAtLeast(1)
                view.listener?.let { listener ->
                    try {
                        // A failing listener is only logged, so playback preparation still runs.
                        listener.onResourceReady()
                    } catch (throwable: Throwable) {
                        Log.e(
                            "RoseComboEffectView",
                            "Rose combo resource ready listener failed",
                            throwable
                        )
                    }
                }
                view.prepareAndPlayWhenReady()
            } catch (throwable: Throwable) {
                view.handlePreparationFailure(
                    "prepare decoded rose resource",
                    throwable
                )
            }
        }
    }

    override fun onError() {
        view.mainHandler.post {
            view.cancelLoading = null
            view.finish(RoseComboEffectView.Result.RESOURCE_FAILED)
        }
    }
}
