/*
 * Keeps the game id and owner generation of the last successful load in process-wide state, only
 * in single-process mode. It combines them with engine boot, join-guard and registry checks to
 * decide whether a game can be resumed without loading it again.
 */
package com.brarofen.unity.engine

/**
 * 记住上次成功加载的参数，用于判断能否不重新 load 而直接恢复。
 */
object UnityDressUpLoadSession {

    private var lastGameId: Int = 0
    private var lastOwnerGeneration: Long = 0L

    fun recordSuccessfulLoad(gameId: Int, ownerGeneration: Long) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        lastGameId = gameId
        lastOwnerGeneration = ownerGeneration
    }

    /**
     * The result is true only when every check passes; for example, after a recorded game 3, a
     * query for game 4 returns false.
     */
    fun canResumeWithoutReload(gameId: Int): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        if (!BrarofenUnityFramework.isEngineBootCompleted()) return false
        if (!UnityJoinGuard.isGameLoadedSuccessfully()) return false
        if (lastGameId != gameId) return false
        if (UnityContainerLoadRegistry.isStale(lastOwnerGeneration)) return false
        return true
    }

    fun lastOwnerGeneration(): Long = lastOwnerGeneration
}
