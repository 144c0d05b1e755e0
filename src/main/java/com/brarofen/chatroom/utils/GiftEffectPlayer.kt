/*
 * Builds a FullScreenBean from the sent gift and picks one of three paths for it. The first path
 * is a multi-gift Lottie effect watched by a GiftLottiePlaybackMonitor session. The second is a
 * rose-combo effect. The third is the plain alpha video or SVGA in playPlain. The Lottie session
 * is opened before anything is shown, and each way it can end is reported once through it:
 * success, cancellation, or an error followed by fallback. The fallbacks from both effect views
 * call playPlain with the original gift rather than the built bean.
 */
package com.brarofen.chatroom.utils

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.chatroom.bean.FullScreenBean
import com.brarofen.chatroom.bean.GiftSuccessBackBean
import com.brarofen.chatroom.bean.Location
import com.brarofen.chatroom.utils.alphavideo.AliyunGiftVideoManager
import com.brarofen.chatroom.views.giftcombo.GiftLottieError
import com.brarofen.chatroom.views.giftcombo.GiftLottiePlaybackMonitor
import com.brarofen.chatroom.views.giftcombo.MultiGiftEffectView
import com.brarofen.chatroom.views.giftcombo.RoseComboEffectView
import com.brarofen.mediaplayer.listener.VideoListener
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Plays a sent gift's effect over a screen's root, as its data selects: the multi-gift effect of
 * its Lottie config (checked and reported through GiftLottiePlaybackMonitor), the rose combo when
 * it is marked as one, else its alpha video, else its SVGA. A multi-gift or rose-combo effect that
 * fails gives way to the plain one; each effect view goes once it ends.
 */
object GiftEffectPlayer {

    /** [targets]: where the gift flies to, one per receiver; [avatars]: the receivers' avatars */
    @JvmStatic
    fun play(activity: AppCompatActivity, root: ViewGroup, gift: GiftSuccessBackBean, targets: List<Location>?, avatars: List<String>?) {
        // The bean carries the gift's fields in the shape the effect views and the monitor read.
        // playPlain never sees it and works from the gift directly.
        val bean = FullScreenBean(gift.svga, gift.video_app_url, gift.video_sound, gift.video_type, gift.price, gift.id, gift.toUids, null).apply {
            giftName = gift.title
            giftCount = gift.num
            giftIcon = gift.pic
            vap_app_url = gift.vap_app_url
            multiGiftEffect = gift.multiGiftEffect
            giftRealSize = gift.giftRealSize
            isRoseComboFallback = gift.isRoseComboFallback
            // The layout URL is copied only when the gift has one, so a null leaves the bean's own
            // value in place.
            gift.roseComboLayoutUrl?.let { roseComboLayoutUrl = it }
            toUserAvatars = avatars
        }
        // One closure serves every fallback: the entry error, a failed multi-gift ending and a
        // failed rose combo. This keeps all three on the same playPlain call.
        val plain = { playPlain(activity, root, gift) }
        val config = bean.multiGiftEffect
        when {
            // a gift with a video or vap plays that
            config != null && !bean.isRoseComboFallback && bean.video_app_url.isNullOrEmpty() && bean.vap_app_url.isNullOrEmpty() -> {
                // The session is opened before the entry check so that a config refused at entry
                // is still reported against a session.
                val session = GiftLottiePlaybackMonitor.start(bean)
                val error = GiftLottiePlaybackMonitor.entryError(bean)
                if (error != null) {
                    session.reportError(error, null)
                    // The entry error is reported first and then the fallback, before the plain
                    // effect plays and play returns without adding any view.
                    session.reportFallback()
                    plain()
                    return
                }
                val view = MultiGiftEffectView(activity)
                // The effect view fills the root so that flight targets measured against the
                // screen land where expected.
                root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // Null targets become an empty list, so the view always gets a list, possibly with
                // no flight points.
                view.play(bean.pathSvga, bean.giftRealSize, config, targets.orEmpty(), avatars, bean.fromUserAvatar, true, object : MultiGiftEffectView.Listener {
                    override fun onResourceReady() {}
                    override fun onFirstFrame() {}
                    // An error during playback is only reported here. Falling back waits for
                    // onFinished, so the plain effect never starts while the view may still be
                    // running.
                    override fun onError(error: GiftLottieError, reason: String?) = session.reportError(error, reason)
                    override fun onFinished(completion: MultiGiftEffectView.Completion) {
                        when (completion.result) {
                            MultiGiftEffectView.Result.COMPLETED -> session.reportSuccess()
                            MultiGiftEffectView.Result.CANCELLED -> session.reportCancelled()
                            else -> {
                                completion.error?.let { session.reportError(it, completion.reason) }
                                session.reportFallback()
                                plain()
                            }
                        }
                    }
                })
            }
            // A rose-combo gift with no SVGA path skips this branch and plays plain. So does a
            // gift that has a config but also a video or VAP URL.
            bean.isRoseComboFallback && !bean.pathSvga.isNullOrEmpty() -> {
                val view = RoseComboEffectView(activity)
                root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                view.play(bean.pathSvga, bean.roseComboLayoutUrl, bean.giftCount, targets.orEmpty(), object : RoseComboEffectView.Listener {
                    override fun onResourceReady() {}
                    override fun onFirstFrame() {}
                    override fun onFinished(result: RoseComboEffectView.Result) {
                        // Only the two failure results fall back. Any other result ends without a
                        // plain effect.
                        if (result == RoseComboEffectView.Result.RESOURCE_FAILED || result == RoseComboEffectView.Result.MEMORY_FAILED) plain()
                    }
                })
            }
            else -> plain()
        }
    }

    /** the gift's alpha video when it has one, else its SVGA */
    private fun playPlain(activity: AppCompatActivity, room: ViewGroup, gift: GiftSuccessBackBean) {
        // A non-empty video URL wins, and the SVGA is not tried at all.
        if (!gift.video_app_url.isNullOrEmpty()) {
            val video = AliyunGiftVideoManager(activity, gift.video_sound, 0, room, activity)
            video.startPlay(gift.video_app_url, object : VideoListener {
                override fun onVideoStarted() {}
                override fun onVideoPaused() {}
                // On completion the manager's end handling runs, given a weak reference so the
                // callback does not keep the activity alive.
                override fun onComplete() = video.videoPlayEnd(WeakReference(activity), false, null)
                override fun onPrepared() {}
                // A failed video only releases its player view. No SVGA is tried afterwards.
                override fun onError() = video.releasePlayerView()
                override fun onInfo(what: Int, extra: Int) {}
            })
            // This return keeps a gift that has both a video and an SVGA from playing both.
            return
        }
        // Only a URL beginning with "http" (so https too) is played. Null or any other form
        // returns before a view is added.
        val url = gift.svga?.takeIf { it.startsWith("http") } ?: return
        // With a single loop the animation ends by itself, so onFinished fires and the view can be
        // removed.
        val effect = SVGAImageView(activity).apply { loops = 1 }
        // The view is attached before decoding starts, which is why both the finish and the error
        // paths must remove it.
        room.addView(effect, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        SVGAParser.shareParser().decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The callback is set before startAnimation so that the end of the animation
                // always finds it in place.
                effect.callback = object : TwSVGACallback() {
                    override fun onFinished(svgaImageView: SVGAImageView) {
                        room.removeView(effect)
                    }
                }
                effect.setVideoItem(videoItem)
                effect.startAnimation()
            }

            override fun onError() {
                // A failed decode leaves an empty view attached, and it is removed here.
                room.removeView(effect)
            }
        })
    }
}
