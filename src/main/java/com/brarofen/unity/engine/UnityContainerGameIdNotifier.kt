/*
 * Answers a request from Unity by sending, through UnityRoomProcessHelper.nativeCallUnity, a JSON
 * ReturnResult that carries the game id stored in MMKV. A reply goes out only in single-process
 * mode, when the player's direct parent is a non-preload UnityGameContainer, and when the stored
 * id is positive. Every skip except the mode check is logged as a warning.
 */
package com.brarofen.unity.engine

import android.util.Log

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.unity.UnityRoomProcessHelper
import com.brarofen.unity.bean.ContainerGameIdData
import com.brarofen.unity.bean.ReturnResult

/**
 * Answers `u2a` type **30011** by sending backType 30011 with the current game id to Unity.
 * Only runs when Unity is in a non-preloading [UnityGameContainer].
 */
object UnityContainerGameIdNotifier {

    const val U2A_TYPE_CONTAINER_GAME_ID = 30011
    const val BACK_TYPE_CONTAINER_GAME_ID = 30011
    private const val TAG = "UnityContainerGameId"

    fun deliverContainerGameIdResponse() {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        if (!isInNonPreloadContainer()) {
            Log.w(TAG, "skip u2a=$U2A_TYPE_CONTAINER_GAME_ID cause=notInContainer")
            return
        }
        val gameId = resolveCurrentGameId()
        // The read defaults to -1 when the key is absent, so a missing id, 0 and any negative
        // value all stop here.
        if (gameId <= 0) {
            Log.w(TAG, "skip u2a=$U2A_TYPE_CONTAINER_GAME_ID cause=invalidGameId gameId=$gameId")
            return
        }
        // When nativeCallUnity is null the safe call sends nothing, and the info line below is
        // still written.
        UnityRoomProcessHelper.nativeCallUnity?.invoke(buildContainerGameIdJson(gameId))
        Log.i(TAG, "u2a=$U2A_TYPE_CONTAINER_GAME_ID -> backType=$BACK_TYPE_CONTAINER_GAME_ID gameid=$gameId")
    }

    /**
     * Builds the reply with backType 30011 and data wrapping the id; unlike
     * deliverContainerGameIdResponse, it applies no mode or container checks.
     */
    fun buildContainerGameIdJson(gameId: Int): String {
        val result = ReturnResult()
        result.setBackType(BACK_TYPE_CONTAINER_GAME_ID)
        result.setData(ContainerGameIdData(gameId))
        return GsonUtil.toJson(result)
    }

    private fun isInNonPreloadContainer(): Boolean {
        val parent = BrarofenUnityFramework.getPlayer()?.asView()?.parent
            ?: return false
        // Only the direct parent counts, so a player nested deeper inside a container is treated
        // as outside one.
        return parent is UnityGameContainer && !parent.preloadMode
    }

    private fun resolveCurrentGameId(): Int =
        MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID, -1)
}
