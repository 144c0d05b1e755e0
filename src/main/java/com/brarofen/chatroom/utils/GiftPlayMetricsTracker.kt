package com.brarofen.chatroom.utils

import android.os.SystemClock
import com.brarofen.android.uitl.VapVideoUtil
import com.brarofen.android.uitl.apm.even.ApmEvenHelper
import com.brarofen.android.uitl.giftutils.RoomGiftUtils
import com.brarofen.chatroom.bean.FullScreenBean
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Times each gift effect's stages (download, parse, first frame) from its trigger, by the id the
 * trigger gives the gift, and reports one APM event when it ends or fails.
 */
object GiftPlayMetricsTracker {
    enum class GiftType { SVGA, VAP, VIDEO }

    private const val EVENT = "GiftPlayMetrics"

    private class Track(val type: GiftType, val giftId: Int) {
        val start = SystemClock.elapsedRealtime()
        val dims = HashMap<String, String?>()
        val metrics = HashMap<String?, Double?>()

        fun mark(name: String) {
            metrics[name] = (SystemClock.elapsedRealtime() - start).toDouble()
        }
    }

    private val tracks = ConcurrentHashMap<String, Track>()

    /** the kind of effect the gift plays (video before VAP before SVGA), or null when it has none */
    @JvmStatic
    fun resolveGiftType(bean: FullScreenBean): GiftType? = when {
        !bean.video_app_url.isNullOrEmpty() -> GiftType.VIDEO
        !bean.vap_app_url.isNullOrEmpty() -> GiftType.VAP
        !bean.pathSvga.isNullOrEmpty() -> GiftType.SVGA
        else -> null
    }

    /** starts the gift's track: it gets a new metrics id, which is returned */
    @JvmStatic
    fun trackTrigger(bean: FullScreenBean, type: GiftType): String {
        val id = UUID.randomUUID().toString()
        bean.giftMetricsId = id
        tracks[id] = Track(type, bean.giftId)
        return id
    }

    @JvmStatic
    fun isVapCacheHit(url: String?, md5: String?): Boolean = VapVideoUtil.isCached(url, md5)

    @JvmStatic
    fun isVideoCacheHit(url: String?): Boolean = RoomGiftUtils.ifExistsByVideoUrl(url)

    @JvmStatic
    fun isSvgaCacheHit(url: String?, giftId: Int, isLarge: Boolean): Boolean =
        !isLarge && SVGAVideoEntityCache.getInstance().getSVGAVideoEntityFromCache(url) != null

    @JvmStatic
    fun trackDownloadStart(id: String?, cacheHit: Boolean) {
        tracks[id ?: return]?.dims?.put("cache_hit", if (cacheHit) "1" else "0")
    }

    @JvmStatic
    fun trackDownloadEnd(id: String?, success: Boolean) = mark(id, "download_end", "download_ok", success)

    @JvmStatic
    fun trackParseStart(id: String?) {
        tracks[id ?: return]?.mark("parse_start")
    }

    @JvmStatic
    fun trackParseEnd(id: String?, success: Boolean) = mark(id, "parse_end", "parse_ok", success)

    @JvmStatic
    fun trackFirstFrame(id: String?) {
        tracks[id ?: return]?.mark("first_frame")
    }

    @JvmStatic
    fun trackPlayEnd(id: String?, success: Boolean) = finish(id, if (success) "end" else "end_fail")

    @JvmStatic
    fun trackPlayFail(id: String?, reason: String) = finish(id, reason)

    /** forgets the track without reporting it */
    @JvmStatic
    fun abandonTrack(id: String?) {
        tracks.remove(id ?: return)
    }

    private fun mark(id: String?, metric: String, dim: String, success: Boolean) {
        val track = tracks[id ?: return] ?: return
        track.mark(metric)
        track.dims[dim] = if (success) "1" else "0"
    }

    private fun finish(id: String?, result: String) {
        val track = tracks.remove(id ?: return) ?: return
        track.mark("total")
        track.dims["type"] = track.type.name
        track.dims["gift_id"] = track.giftId.toString()
        track.dims["result"] = result
        ApmEvenHelper.dotUserEven(EVENT, track.dims, track.metrics)
    }
}
