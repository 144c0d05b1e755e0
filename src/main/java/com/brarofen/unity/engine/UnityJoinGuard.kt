/*
 * Blocks re-entry into the Unity game in single-process mode once the game has loaded at least
 * once and the Config or Resources folder under the external files directory is missing or empty.
 * markGameLoadedSuccessfully sets a process-wide flag. shouldBlockJoinUnity checks that flag and
 * then the folders, and when it blocks, it posts a dialog on the top Activity that cannot be
 * dismissed except through its buttons. The right button kills the process. A second flag allows
 * only one such dialog at a time.
 */
package com.brarofen.unity.engine

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log

import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.kaihei.view.pop.AppDoubleConfirmPop as DoubleConfirmPop

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * Unity 3D 资源缓存守卫：游戏加载成功过后，若资源目录缺失则阻断再次进入并提示重启。
 */
object UnityJoinGuard {

    private const val TAG = "UnityJoinGuard"

    private const val DIALOG_MESSAGE = "缓存异常，需要退出APP并重新进入"

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Nothing here resets this flag once it is set, so it holds for the life of the process.
     */
    @Volatile
    private var hasGameLoadedSuccessfully = false

    /**
     * Set on the main thread when the dialog is shown, and cleared by either button.
     */
    @Volatile
    private var missingResDialogShowing = false

    @JvmStatic
    fun isGameLoadedSuccessfully(): Boolean = hasGameLoadedSuccessfully

    /** 标记 Unity 游戏已成功加载过（仅单进程模式）。 */
    @JvmStatic
    fun markGameLoadedSuccessfully() {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        hasGameLoadedSuccessfully = true
    }

    /**
     * 单进程模式下的「是否阻断进入 Unity 游戏页面」判定。
     *
     * 业务语义：
     *  - `hasGameLoadedSuccessfully=false`：Unity 尚未第一次加载成功 → 不阻断正常进入流程；
     *  - `hasGameLoadedSuccessfully=true`  且 `Config` 或 `Resources`
     *    目录缺失/为空：阻断并弹框 "缓存异常" 提示用户重启；
     *  - `hasGameLoadedSuccessfully=true`  且资源目录齐全：正常进入游戏。
     *
     * 返回值是「是否本轮 join 被拦截」；命中时会自动触发 [showMissingResDialogIfNeeded]。
     */
    @JvmStatic
    fun shouldBlockJoinUnity(): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        // Before the first successful load, missing folders never block entry.
        if (!hasGameLoadedSuccessfully) return false
        if (!isUnity3DResDirectoryMissing()) return false
        Log.w(TAG, "block join: gameLoadedSuccessfully=true")
        showMissingResDialogIfNeeded()
        return true
    }

    /**
     * 检查 Unity 3D 资源目录完整性。
     *
     * 外部文件目录下的 `Config` 与 `Resources` 目录都须存在且非空；
     * 外部文件目录不可用时视为未缺失。
     */
    private fun isUnity3DResDirectoryMissing(): Boolean {
        // When the external files directory is unavailable, this counts as not missing, so entry
        // is not blocked.
        val externalDir = AppContext.mAppContext.getExternalFilesDir(null)
            ?: return false
        val base = externalDir.absolutePath ?: return false
        return isDirMissingOrEmpty("$base/Config") || isDirMissingOrEmpty("$base/Resources")
    }

    private fun isDirMissingOrEmpty(path: String): Boolean {
        val dir = File(path)
        if (!dir.exists()) return true
        if (!dir.isDirectory) return true
        // A null listing, for example after an I/O error, is treated as missing.
        val list = dir.list() ?: return true
        return list.isEmpty()
    }

    /**
     * 弹框：缓存异常，需要退出 APP 并重新进入。[missingResDialogShowing] 去重，
     * 防多路 join 触发时重复弹框；用户点右侧按钮直接 `Process.killProcess(myPid)` 结束进程。
     */
    private fun showMissingResDialogIfNeeded() {
        // A quick early exit; the flag is checked again inside the post because several posts can
        // be queued before the first one sets it.
        if (missingResDialogShowing) return
        mainHandler.post {
            if (missingResDialogShowing) return@post
            val top = AppManager.getAppManager().topActivity
            if (top == null) {
                Log.w(TAG, "no top activity, skip dialog")
                return@post
            }
            // For a finishing top Activity no dialog is shown and the flag stays false, so a later
            // join can try again.
            if (top.isFinishing) return@post
            missingResDialogShowing = true
            val pop = DoubleConfirmPop(
                top,
                DIALOG_MESSAGE,
                object : DoubleConfirmPop.DoubleConfirmBack {
                    override fun clickLeft() {
                        missingResDialogShowing = false
                    }

                    override fun clickRight() {
                        missingResDialogShowing = false
                        // Ends this app's own process; the user has to relaunch.
                        Process.killProcess(Process.myPid())
                    }
                },
            )
            // Outside taps and back presses are disabled, so only the two buttons close the dialog
            // and reset the flag.
            pop.setOutSideDismiss(false)
            pop.setBackPressEnable(false)
            pop.showPopupWindow()
        }
    }
}
