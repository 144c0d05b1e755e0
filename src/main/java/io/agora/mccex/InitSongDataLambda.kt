/*
 * Loads a song's lyric and pitch files from disk and hands them, with the record's cache and
 * source types, to the native initSongData call. A non-success result clears the initializer's
 * ready flag and reports a parameter error with the same requestId, song code and type. Success
 * triggers no callback from here.
 */
package io.agora.mccex

import io.agora.mccex.constants.ServiceCode
import io.agora.mccex.internal.utils.LogUtils
import io.agora.mccex.internal.vendor.ysd.YsdSdkNative
import io.agora.mccex.utils.Utils

class InitSongDataLambda(
    private val internalSongCode: SongCodeRecord,
    private val requestId: String,
    private val type: Int,
    private val songDataInitializer: SongDataInitializer
) {
    /**
     * Runs synchronously on the caller's thread, including both file reads and the native call.
     */
    operator fun invoke() {
        val songCode = internalSongCode.songCode
        val lyricString = Utils.readFileToString(SongFilePaths.lyricFilePath(songCode))
        val pitchString = Utils.readFileToString(SongFilePaths.pitchFilePath(internalSongCode.songCode))

        val ret = YsdSdkNative.initSongData(
            songCode,
            lyricString,
            pitchString,
            internalSongCode.cacheType,
            internalSongCode.sourceType,
            requestId,
            type
        )
        LogUtils.d("initSongData ret : $ret")
        // Any native code other than SUCCESS is reported as ERR_CODE_PARAM_ERR, whatever the
        // native value was.
        if (ret != ServiceCode.SUCCESS.code) {
            songDataInitializer.songDataReady = false
            songDataInitializer.onInitSongDataResponse(
                ErrorCode2.ERR_CODE_PARAM_ERR.code,
                requestId,
                internalSongCode.songCode,
                type
            )
        }
    }
}
