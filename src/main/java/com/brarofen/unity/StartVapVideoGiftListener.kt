/*
 * Handles VAP callbacks for one full-screen gift played through UnityGiftPlayer, reporting the
 * same metrics and also updating views and the gift queue. Each callback first reposts itself to
 * player.handler when called off the main looper, then returns early if the gift is no longer
 * active. Success and failure both pass through markGiftTerminal, and a callback it rejects does
 * nothing further.
 */
package com.brarofen.unity

import android.os.Looper
import android.view.ViewGroup

import com.brarofen.android.inter.VapInter
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.chatroom.bean.FullScreenBean
import com.brarofen.chatroom.utils.GiftPlayMetricsTracker

/**
 * 开始动画状态回调
 */
internal class StartVapVideoGiftListener(
    private val player: UnityGiftPlayer,
    private val fullScreenBean: FullScreenBean,
    private val vapStarted: BooleanArray,
    private val vapCacheHit: Boolean,
    private val vapMetricsId: String
) : VapInter {
    override fun vapStart() {
        // The main-looper check keeps view changes and player state on the main thread; the
        // reposted call runs this same method again from the top.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            player.handler.post { vapStart() }
            return
        }
        if (!player.isGiftActive(fullScreenBean)) return

        /*
         * 开始播放时，把当前礼物的飞行视图提到最上层。
         */
        val flyView = player.containerOf(fullScreenBean) as ViewGroup
        player.bringActiveFlyViewsToFront(flyView)
        // Set only after the activity check, so a start that arrives for an inactive gift leaves a
        // later vapFail reporting download_fail.
        vapStarted[0] = true
        if (!vapCacheHit) {
            GiftPlayMetricsTracker.trackDownloadEnd(vapMetricsId, true)
        }
        GiftPlayMetricsTracker.trackParseEnd(vapMetricsId, true)
        GiftPlayMetricsTracker.trackFirstFrame(vapMetricsId)
    }

    override fun vapSuccess(){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            player.handler.post { vapSuccess() }
            return
        }
        if (!player.isGiftActive(fullScreenBean)) return
        if (!player.markGiftTerminal(fullScreenBean)) return

        GiftPlayMetricsTracker.trackPlayEnd(vapMetricsId, true)
        player.removeRoyalMarqueeIfLast(fullScreenBean)
        player.checkGiftQueue(fullScreenBean.isLargeGift())
    }

    override fun vapFail() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            player.handler.post { vapFail() }
            return
        }
        if (!player.isGiftActive(fullScreenBean)) return
        if (!player.markGiftTerminal(fullScreenBean)) return
        ApmDotHelper.dotUserPath("游戏模块","Unity礼物播放失败「Vap动画」，giftid=${fullScreenBean.giftId}，url=${fullScreenBean.vap_app_url}")
        // No start seen means the asset never played, so the failure also closes the download step
        // as failed.
        if (!vapStarted[0]) {
            GiftPlayMetricsTracker.trackDownloadEnd(vapMetricsId, false)
            GiftPlayMetricsTracker.trackPlayFail(vapMetricsId, "download_fail")
        } else {
            GiftPlayMetricsTracker.trackPlayFail(vapMetricsId, "play_fail")
        }
        player.removeRoyalMarqueeIfLast(fullScreenBean)
        // Both terminal paths end the same way: the marquee is dropped if this gift is the last,
        // then the queue is checked for the gift's size class.
        player.checkGiftQueue(fullScreenBean.isLargeGift())
    }
}
