/*
 * Keeps the single Unity player from staying attached to a host Activity that is finishing, in
 * single-process mode. prepareHostExit and prepareAppExit cancel any pending GL rebind, then move
 * the player to a live Activity chosen by findFallbackKeepAliveActivity or detach it. They record
 * the exiting host in a weak reference, which wasExitPrepared and clearExitPrepared read.
 * scheduleFinishHostForChatRoomExit sets a shared flag so the fallback lookup prefers the
 * chat-room Activity, and polls on the main handler until that Activity appears or the attempts
 * run out before finishing the Unity host.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.brarofen.android.base.AppManager
import com.unity3d.player.bridge.UnityBridgeHelper

import java.lang.ref.WeakReference

/**
 * 单进程模式下 Unity 宿主 Activity 退出时的 player detach / reparent 保护。
 */
object UnityHostExitSafeguard {

    /** 等待 CommonChatRoomActivity 出现时的轮询间隔（毫秒）。 */
    private const val CHAT_ROOM_WAIT_INTERVAL_MS = 16L
    /**
     * Polling gives up after 60 delays of 16 ms, about 960 ms at least.
     */
    private const val CHAT_ROOM_WAIT_MAX_ATTEMPTS = 60

    /**
     * Used to hop onto the main thread, to poll for the chat room, and to schedule the delayed
     * diagnostic dump.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 记录已完成退出准备的宿主 Activity。 */
    @Volatile
    private var preparedExitHostRef: WeakReference<Activity>? = null

    /** 聊天室退出时，优先把 player 交给 CommonChatRoomActivity。 */
    @Volatile
    private var pendingChatRoomReparent: Boolean = false
    
    /** 宿主 Activity finish 前将 Unity player 从该 Activity 下 detach。 */
    fun prepareHostExit(exiting: Activity): Boolean {
        // Returning true here means there is nothing to detach, so callers treat the exit as
        // prepared.
        if (!UnityProcessMode.isSingleProcessEnabled()) return true
        if (!BrarofenUnityFramework.isInitialized()) return true
        // Off the main thread the work is reposted ahead of other pending main-thread messages.
        // False is returned because nothing has been detached yet, and the reposted call's result
        // is not returned to anyone.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.postAtFrontOfQueue {
                prepareHostExit(exiting)
            }
            return false
        }
        return try {
            BrarofenUnityFramework.invalidatePendingGlRebind("prepareHostExit")
            val detached = ensurePlayerDetachedFromFinishingHost(exiting, "prepareHostExit")
            // The host is recorded and the chat-room flag is cleared only when the player really
            // left it, so wasExitPrepared stays false after a failed detach.
            if (detached) {
                preparedExitHostRef = WeakReference(exiting)
                clearPendingChatRoomReparent()
            }
            detached
        } catch (t: Throwable) {
            // On any throwable this falls back to a plain detach without a keep-alive target,
            // still records the host, and reports success only if the player is no longer under
            // it.
            Log.e("SingleUnityPlayer", "prepareHostExit crashed, force detach", t)
            BrarofenUnityFramework.detachPlayerFromParent("prepareHostExit.catch")
            preparedExitHostRef = WeakReference(exiting)
            clearPendingChatRoomReparent()
            !UnityAttachPolicy.isPlayerUnderActivity(exiting)
        }
    }

    /** APP 全退出前将 Unity player 从宿主 detach。 */
    fun prepareAppExit(exiting: Activity): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return true
        if (!BrarofenUnityFramework.isInitialized()) return true
        return if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.postAtFrontOfQueue {
                prepareAppExit(exiting)
            }
            false
        } else {
            try {
                BrarofenUnityFramework.invalidatePendingGlRebind("prepareAppExit")
                // Unlike prepareHostExit, this never searches for a keep-alive Activity; the
                // player is always detached outright.
                BrarofenUnityFramework.detachPlayerFromParent("prepareAppExit")
                preparedExitHostRef = WeakReference(exiting)
                clearPendingChatRoomReparent()
                !UnityAttachPolicy.isPlayerUnderActivity(exiting)
            } catch (t: Throwable) {
                Log.e("SingleUnityPlayer", "prepareAppExit crashed, force detach", t)
                BrarofenUnityFramework.detachPlayerFromParent("prepareAppExit.catch")
                preparedExitHostRef = WeakReference(exiting)
                clearPendingChatRoomReparent()
                !UnityAttachPolicy.isPlayerUnderActivity(exiting)
            }
        }
    }

    fun wasExitPrepared(exiting: Activity): Boolean {
        // Compares by identity, so a null or cleared reference gives false.
        return preparedExitHostRef?.get() === exiting
    }

    fun clearExitPrepared(exiting: Activity) {
        // Clears only when this host is the recorded one, so a different host prepared in the
        // meantime keeps its record.
        if (preparedExitHostRef?.get() === exiting) {
            preparedExitHostRef = null
        }
    }

    /**
     * 聊天室退出时调度 Unity 宿主 Activity 的销毁。
     *
     * 流程：
     * 1. 非单进程模式下直接通知 Unity 宿主执行 finishActivity。
     * 2. 单进程模式下标记待 reparent；若聊天室页已存在则立即 finish，否则按间隔轮询，
     *    超过最大次数后放弃 reparent 并 finish。
     */
    fun scheduleFinishHostForChatRoomExit() {
        // Outside single-process mode there is no shared player to hand over, so the Unity host is
        // finished at once.
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            UnityBridgeHelper.callUnityActivity(4, "finishActivity")
            return
        }
        // Set before any lookup so the fallback search run during the host's exit prefers the chat
        // room.
        pendingChatRoomReparent = true
        if (findCommonChatRoomActivity() != null) {
            finishUnityHostForExit()
            return
        }
        waitForCommonChatRoomThenFinish(attempt = 0)
    }

    /** 宿主 Activity 即将 finish 时，强制将 player 从该 Activity 下 detach。 */
    fun ensurePlayerDetachedFromFinishingHost(exiting: Activity, reason: String): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return true
        if (!BrarofenUnityFramework.isInitialized()) return true
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.postAtFrontOfQueue {
                ensurePlayerDetachedFromFinishingHost(exiting, reason)
            }
            return false
        }
        // If the player is already elsewhere, nothing is moved.
        if (!UnityAttachPolicy.isPlayerUnderActivity(exiting)) return true
        val keep = findFallbackKeepAliveActivity(exiting)
        if (keep != null) {
            // A live Activity was found, so the player is handed to it instead of being left
            // without a parent.
            BrarofenUnityFramework.active(keep, true)
        } else {
            BrarofenUnityFramework.detachPlayerFromParent(reason)
        }
        // The result is checked again after the move, so a failed handover reports false.
        return !UnityAttachPolicy.isPlayerUnderActivity(exiting)
    }

    /**
     * 决定宿主 Activity finish 之前，Unity playerView 应 reparent 到哪个 Activity。
     *
     * 优先级：
     * 1. 若 [pendingChatRoomReparent]，优先选活着的 `CommonChatRoomActivity`（聊天室退出场景）。
     * 2. 栈通用兜底：找最近一个**未 finish / 未 Destroy** 的 Activity，且**支持 Unity attach**
     *    （[UnityAttachPolicy.shouldAttachUnity]）。
     * 3. 栈通用兜底：否则找最近一个**没有 Unity 游戏容器**的 Activity。
     * 4. 仍未命中：返回 null，由调用方走 `detachPlayerFromParent` 兜底。
     */
    internal fun findFallbackKeepAliveActivity(exiting: Activity): Activity? {
        // Copies the list while holding the AppManager lock, so the filtering below works on a
        // stable copy.
        val snapshot = synchronized(AppManager.getAppManager()) {
            AppManager.getAppManager().activityList.toList()
        }
        // The list is reversed so the newest Activity comes first; the exiting, finishing and
        // destroyed ones are never chosen.
        val candidates = snapshot.asReversed().filter { act ->
            act !== exiting &&
                !act.isFinishing &&
                !act.isDestroyed
        }
        if (pendingChatRoomReparent) {
            // A chat room is chosen only if it also passes shouldAttachUnity; otherwise the
            // general tiers apply.
            val chatRoom = candidates.firstOrNull {
                isCommonChatRoomActivity(it) && UnityAttachPolicy.shouldAttachUnity(it)
            }
            if (chatRoom != null) return chatRoom
        }
        val attachable = candidates.firstOrNull { UnityAttachPolicy.shouldAttachUnity(it) }
        if (attachable != null) return attachable
        // Last tier: null if every candidate has a Unity game container.
        return candidates.firstOrNull { !UnityAttachPolicy.hasUnityGameContainer(it) }
    }

    private fun waitForCommonChatRoomThenFinish(attempt: Int) {
        if (findCommonChatRoomActivity() != null) {
            finishUnityHostForExit()
            return
        }
        // After 60 delays the flag is cleared, so the fallback lookup no longer favours a chat
        // room, and the host is finished anyway.
        if (attempt >= CHAT_ROOM_WAIT_MAX_ATTEMPTS) {
            clearPendingChatRoomReparent()
            finishUnityHostForExit()
            return
        }
        mainHandler.postDelayed(
            { waitForCommonChatRoomThenFinish(attempt + 1) },
            CHAT_ROOM_WAIT_INTERVAL_MS,
        )
    }

    private fun finishUnityHostForExit() {
        // Engine threads are dumped both before the finish request and 1500 ms after it.
        UnityEngineDiag.dumpEngineThreads("exit.finishHost")
        UnityBridgeHelper.callUnityActivity(4, "finishActivity")
        mainHandler.postDelayed(
            {
                UnityEngineDiag.dumpEngineThreads("exit.finishHost.+1500ms")
            },
            1500L,
        )
    }

    private fun clearPendingChatRoomReparent() {
        pendingChatRoomReparent = false
    }

    private fun findCommonChatRoomActivity(): Activity? {
        val snapshot = synchronized(AppManager.getAppManager()) {
            AppManager.getAppManager().activityList.toList()
        }
        // Returns the newest chat-room Activity that is still alive, or null.
        return snapshot.asReversed().firstOrNull {
            isCommonChatRoomActivity(it) &&
                !it.isFinishing &&
                !it.isDestroyed
        }
    }

    /**
     * Matches by simple class name, so a class with this name in any package counts.
     */
    private fun isCommonChatRoomActivity(activity: Activity): Boolean =
        activity.javaClass.simpleName == "CommonChatRoomActivity"
}
