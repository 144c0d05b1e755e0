/*
 * Shows a restart prompt when the Unity engine is suspected to have quit in single-process mode,
 * and withdraws it if Unity later signals it is alive. onEngineQuitSuspected checks the process
 * mode and a remote switch, then showRestartDialogIfNeeded posts the dialog build to the main
 * thread. onUnityAliveSignal dismisses a showing dialog or cancels one still queued. Three
 * volatile flags plus restartDialog track whether a show is queued, whether it should be dropped,
 * and whether a dialog is up. The left button finishes the game host, and the right button
 * relaunches the app and kills the process.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log

import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.kaihei.view.pop.AppDoubleConfirmPop as DoubleConfirmPop
import com.unity3d.player.bridge.UnityBridgeHelper

/**
 * 单进程下 Unity 引擎异常终止检测与恢复弹窗镇守者。
 */
internal object UnityEngineQuitRecoveryGuard {

    private const val TAG = "UnityEngineQuitRecovery"
    private const val DIALOG_MESSAGE = "游戏引擎异常，重启应用后正常使用"

    /**
     * All dialog building, dismissal and host finishing are posted here, so they run in order on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile private var engineQuitDialogShowing = false
    @Volatile private var pendingShowPosted = false
    @Volatile private var cancelPendingShow = false
    private var restartDialog: DoubleConfirmPop? = null

    @JvmStatic
    fun onEngineQuitSuspected(reason: String) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        Log.w(TAG, "engine quit suspected: $reason")
        // The remote switch defaults to true, so the prompt appears unless config turns it off.
        if (!RemoteConfigHelper.getBoolean("unity_single_process_restart_new", true)) return
        showRestartDialogIfNeeded()
    }

    @JvmStatic
    fun onUnityAliveSignal(methodType: Int) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        // Exits early when nothing is showing, queued or held, so routine alive signals post
        // nothing.
        if (!engineQuitDialogShowing && !pendingShowPosted && restartDialog == null) return
        mainHandler.post {
            // State is rechecked on the main thread because it may have changed since the early
            // check.
            if (engineQuitDialogShowing || restartDialog != null) {
                Log.i(TAG, "late U2A methodType=$methodType, dismiss false-positive restart dialog")
                dismissRestartDialogInternal("lateU2A.$methodType")
            } else if (pendingShowPosted) {
                // The queued show reads this flag and drops itself instead of building the dialog.
                cancelPendingShow = true
                Log.i(TAG, "late U2A methodType=$methodType, cancel pending restart dialog")
            }
        }
    }

    internal fun isRestartDialogShowing(): Boolean = engineQuitDialogShowing

    internal fun showRestartDialogIfNeeded() {
        if (engineQuitDialogShowing) return
        // Clears any stale cancel and marks a show as queued before posting, so an alive signal
        // arriving in between can still cancel it.
        cancelPendingShow = false
        pendingShowPosted = true
        mainHandler.post {
            // Cleared first so that every exit path below leaves no queued marker behind.
            pendingShowPosted = false
            if (engineQuitDialogShowing) return@post
            if (cancelPendingShow) {
                cancelPendingShow = false
                Log.i(TAG, "skip restart dialog: U2A arrived before show")
                return@post
            }
            // Prefers a live game host, then the top activity. With neither, no dialog is shown
            // and the showing flag stays false, so a later suspicion can try again.
            val anchor: Activity = UnityGameHostActivity.findLiveHost()
                ?: AppManager.getAppManager().topActivity
                ?: run {
                    Log.w(TAG, "no anchor activity, skip dialog")
                    return@post
                }
            if (anchor.isFinishing || anchor.isDestroyed) return@post
            // Set before the dialog is built so repeated requests return early at the top.
            engineQuitDialogShowing = true
            // Any other common dialog is cancelled first, so the prompt is not shown alongside it.
            CommonDialog.cancelDialog()
            val dialog = DoubleConfirmPop(
                anchor,
                DIALOG_MESSAGE,
                object : DoubleConfirmPop.DoubleConfirmBack {
                    override fun clickLeft() {
                        clearDialogState()
                        exitUnityGameHostOnCancel()
                    }

                    override fun clickRight() {
                        clearDialogState()
                        restartAppAndKillProcess()
                    }
                },
            )
            restartDialog = dialog
            dialog.upBtns("取消", "重启应用")
            // Outside taps and back presses cannot close the prompt; only the two buttons clear
            // its state.
            dialog.setOutSideDismiss(false)
            dialog.setBackPressEnable(false)
            dialog.showPopupWindow()
        }
    }

    private fun dismissRestartDialogInternal(reason: String) {
        try {
            restartDialog?.dismiss()
        } catch (t: Throwable) {
            Log.w(TAG, "dismiss restart dialog failed: $reason", t)
        }
        clearDialogState()
        // Also resets the queued flags, so no pending show survives a dismissal.
        cancelPendingShow = false
        pendingShowPosted = false
    }

    private fun clearDialogState() {
        engineQuitDialogShowing = false
        restartDialog = null
    }

    private fun exitUnityGameHostOnCancel() {
        // Runs on a later main-thread turn, after the button click has been handled.
        mainHandler.post {
            CommonDialog.cancelDialog()
            val host = UnityGameHostActivity.findLiveHost()
            if (host == null) {
                Log.w(TAG, "cancel: no live host, try bridge finishActivity")
                UnityBridgeHelper.callUnityActivity(4, "finishActivity")
                return@post
            }
            // When findFallbackKeepAliveActivity returns null, Home recovery and a Unity route
            // reset run before the host is finished.
            if (UnityHostExitSafeguard.findFallbackKeepAliveActivity(host) == null) {
                Log.i(TAG, "cancel: no fallback, start Home before finish")
                UnityRouteRecoveryHelper.recoverToHomeAndResetUnityRoute("engine_quit_cancel")
            }
            if (!host.isFinishing && !host.isDestroyed) {
                Log.i(TAG, "cancel: finish ${host.javaClass.simpleName}")
                host.finish()
            }
        }
    }

    /** 拉起启动页后杀掉当前进程以重启应用 */
    private fun restartAppAndKillProcess() {
        val app = AppContext.mAppContext
        try {
            // If the launch intent is null, nothing is started and only the process kill below
            // happens.
            val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            if (launchIntent != null) {
                // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task, clearing
                // the old task.
                launchIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                app.startActivity(launchIntent)
            }
        } catch (e: Exception) {
            Log.w(TAG, "restart launch failed", e)
        }
        // The kill runs even when the launch failed or threw.
        Process.killProcess(Process.myPid())
    }
}
