/*
 * Forwards one gift playback's outcome and errors to a GiftLottieReporter, at most once per
 * outcome. The first terminal call sends the playback data with its result string, and later
 * terminal calls are dropped. Each error code is forwarded once, tagged with this session's
 * traceId.
 */
package com.brarofen.chatroom.views.giftcombo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class GiftLottiePlaybackSession internal constructor(
    private val data: GiftLottiePlaybackData,
    val traceId: String,
    private val reporter: GiftLottieReporter
) {
    private val terminalReported = AtomicBoolean(false)
    /**
     * Concurrent set of error codes already forwarded; `add` returns false for a repeated code, so
     * a second error with the same code is ignored even if its reason differs.
     */
    private val reportedErrors = ConcurrentHashMap.newKeySet<String>()

    fun reportSuccess() {
        reportTerminal("success")
    }

    fun reportFailure() {
        reportTerminal("failure")
    }

    fun reportCancelled() {
        reportTerminal("cancelled")
    }

    fun reportFallback() {
        reportTerminal("fallback")
    }

    internal fun reportError(error: GiftLottieError, reason: String?) {
        if (!reportedErrors.add(error.code)) {
            return
        }
        reporter.reportError(error, reason, traceId)
    }

    /**
     * All four public terminal methods funnel here, and so does any direct internal call with
     * another result string; `compareAndSet` lets only the first caller through, even across
     * threads.
     */
    internal fun reportTerminal(result: String) {
        if (!terminalReported.compareAndSet(false, true)) {
            return
        }
        reporter.reportPlayback(data, result)
    }
}
