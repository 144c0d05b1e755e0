/*
 * Reports a failed preload to the preload manager's event handler, giving disk space not enough as
 * the reason. Only requestId and songCode carry real values; the other event fields are zeros or
 * empty strings.
 */
package io.agora.mccex

import io.agora.mccex.constants.MccExState
import io.agora.mccex.constants.MccExStateReason
import io.agora.mccex.internal.utils.LogUtils

class PreloadFailedLambda(
    private val requestId: String,
    private val preloadManager: PreloadManager,
    private val songCode: Long
) {
    operator fun invoke() {
        LogUtils.e("preload onPreLoadEvent checkMaxCacheSongSize failed: $requestId")
        // With no event handler set, only the error log above is produced.
        preloadManager.eventHandler?.onPreLoadEvent(
            requestId,
            songCode,
            0,
            "",
            "",
            "",
            0,
            0,
            0,
            MccExState.PRELOAD_STATE_FAILED,
            MccExStateReason.STATE_REASON_DISK_SPACE_NOT_ENOUGH
        )
    }
}
