/*
 * Builds playback sessions from full-screen gift beans and sends their play and error events.
 * start pairs the bean's flattened data with a fresh trace id and uses this object as the
 * reporter. entryError checks a bean before playback. Both report methods catch and log any
 * failure from the analytics or APM helpers, so reporting never throws to the caller.
 */
package com.brarofen.chatroom.views.giftcombo

import android.util.Log
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.apm.even.ApmEvenHelper
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.chatroom.bean.FullScreenBean
import java.util.UUID

internal object GiftLottiePlaybackMonitor : GiftLottieReporter {
    private const val TAG = "GiftLottieMonitor"
    const val PLAY_EVENT = "gift_lottie_play"
    const val ERROR_EVENT = "ChatroomGiftLottieErrorEvent"
    const val ERROR_TITLE = "多礼物动效"
    private const val MAX_REASON_LENGTH = 512
    private val urlPattern = Regex("https?://\\S+", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun start(bean: FullScreenBean): GiftLottiePlaybackSession = createSession(bean, this)

    @JvmStatic
    fun entryError(bean: FullScreenBean): GiftLottieError? {
        val multiGiftEffect = bean.multiGiftEffect
        // A null result means no entry error. That is the outcome for beans that have no
        // multi-gift effect or that are flagged for rose combo fallback.
        if (multiGiftEffect == null || bean.isRoseComboFallback()) return null
        // If a video or vap URL is present, every Lottie check is skipped.
        val hasSvga = !bean.video_app_url.isNullOrEmpty() || !bean.vap_app_url.isNullOrEmpty()
        if (hasSvga) return null
        val lottie = multiGiftEffect.lottie
        if (lottie.isNullOrBlank()) return GiftLottieError.ENTRY_LOTTIE_MISSING
        // The checks run in order, so a missing Lottie is reported before an invalid item
        // resource, and full validation of the effect comes last.
        val sinkAvailable = !bean.pathSvga.isNullOrEmpty() && bean.giftRealSize?.isValid() == true
        if (!sinkAvailable) return GiftLottieError.ENTRY_ITEM_RESOURCE_INVALID
        return if (multiGiftEffect.isValid()) null else GiftLottieError.ENTRY_VALIDATION_FAILED
    }

    internal fun createSession(
        bean: FullScreenBean,
        reporter: GiftLottieReporter,
        traceId: String = UUID.randomUUID().toString().replace("-", "")
    ): GiftLottiePlaybackSession =
        GiftLottiePlaybackSession(GiftLottiePlaybackData.from(bean), traceId, reporter)

    override fun reportPlayback(data: GiftLottiePlaybackData, result: String) {
        runCatching {
            ReportEvenUtils.reportEven(PLAY_EVENT, playbackFields(data, result))
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "${PLAY_EVENT} giftId=${data.giftId}, result=$result"
            )
        }.onFailure { Log.e(TAG, "Unable to report $PLAY_EVENT", it) }
    }

    override fun reportError(error: GiftLottieError, reason: String?, traceId: String) {
        runCatching {
            val fields = errorFields(error, reason, traceId)
            // Each error counts as 1.0. The path line reads the sanitized reason from fields, not
            // the raw one.
            ApmEvenHelper.dotUserEven(ERROR_EVENT, fields, hashMapOf("count" to 1.0))
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "[$ERROR_TITLE][$traceId] code=${error.code}, subTitle=${error.subTitle}, reason=${fields["reason"]}"
            )
        }.onFailure { Log.e(TAG, "Unable to report GiftLottie error ${error.code}", it) }
    }

    internal fun playbackFields(data: GiftLottiePlaybackData, result: String): HashMap<String, String> =
        hashMapOf(
            "gift_id" to data.giftId.toString(),
            "gift_name" to data.giftName,
            "sender_uid" to data.senderUid.toString(),
            "receiver_uid" to data.receiverUids,
            "gift_count" to data.giftCount.toString(),
            "delivery_type" to data.deliveryType,
            "result" to result
        )

    internal fun errorFields(error: GiftLottieError, reason: String?, traceId: String): HashMap<String, String?> =
        hashMapOf(
            "exceptionType" to error.exceptionType,
            "title" to ERROR_TITLE,
            "subTitle" to error.subTitle,
            "code" to error.code,
            "error_desc" to error.errorDescription,
            "reason" to sanitizeReason(reason, error.errorDescription),
            "trace_id" to traceId
        )

    /**
     * A null or blank reason falls back to the error's description. In both cases URLs are masked
     * before the text is cut to 512 characters, so the cut cannot leave part of a URL behind.
     */
    internal fun sanitizeReason(reason: String?, fallback: String): String =
        reason?.takeIf(String::isNotBlank)
            ?.replace(urlPattern, "[url]")
            ?.take(MAX_REASON_LENGTH)
            ?: fallback.replace(urlPattern, "[url]").take(MAX_REASON_LENGTH)
}
