/*
 * Reports VAP playback callbacks to GiftPlayMetricsTracker under one metrics id. vapStart sets the
 * shared vapStarted[0], which vapFail reads to label the failure download_fail or play_fail. A
 * download end is recorded at start only when cacheHit is false.
 */
package com.brarofen.unity

import com.brarofen.android.inter.VapInter
import com.brarofen.chatroom.utils.GiftPlayMetricsTracker

/**
 * MarqueeVapListener：VAP 回调与指标联动。
 */
internal class MarqueeVapListener(
    private val vapStarted: BooleanArray,
    private val cacheHit: Boolean,
    private val metricsId: String
) : VapInter {
    override fun vapStart() {
        vapStarted[0] = true
        if (!cacheHit) GiftPlayMetricsTracker.trackDownloadEnd(metricsId, true)
        GiftPlayMetricsTracker.trackParseEnd(metricsId, true)
        GiftPlayMetricsTracker.trackFirstFrame(metricsId)
    }

    override fun vapSuccess() {
        GiftPlayMetricsTracker.trackPlayEnd(metricsId, true)
    }

    override fun vapFail() {
        if (!vapStarted[0]) {
            GiftPlayMetricsTracker.trackDownloadEnd(metricsId, false)
            GiftPlayMetricsTracker.trackPlayFail(metricsId, "download_fail")
        } else {
            GiftPlayMetricsTracker.trackPlayFail(metricsId, "play_fail")
        }
    }
}
