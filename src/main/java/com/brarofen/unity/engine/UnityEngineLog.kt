/*
 * Formats Unity engine lifecycle events as Chinese messages and writes them to logcat at info
 * level, mostly under TAG and the process-mode line under STATE_TAG. Most helpers also send the
 * same text to ApmDotHelper.dotUserPath under the "UnityPlayer" label, but the player-size and
 * surface-size loggers write to logcat only. Two pure helpers turn a Configuration orientation
 * constant, or a width/height pair, into the Chinese wording used by the size log.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import android.view.View

import com.brarofen.android.uitl.apm.dot.ApmDotHelper

/**
 * Unity 引擎生命周期 Log，主要使用 [TAG]，便于过滤；关键节点同步写 APM 用户路径。
 */
object UnityEngineLog {

    /**
     * TAG is interpolated into LOGCAT_FILTER below, so renaming it also changes that filter
     * string.
     */
    const val TAG = "SingleUnityPlayer"

    /** 可贴在 logcat 后过滤 Unity 引擎日志与崩溃 */
    const val LOGCAT_FILTER = "tag:$TAG | tag:AndroidRuntime message:FATAL"

    /** 进程模式等状态日志，与 [TAG] 区分 */
    const val STATE_TAG = "UnityEngineState"


    /** 记录 Unity 进程模式 */
    fun logProcessMode(scene: String, singleProcess: Boolean) {
        // The boolean picks the single-process or multi-process wording; the scene text is
        // prefixed unchanged.
        val msg = "$scene 当前进程模式=${if (singleProcess) "单进程" else "多进程"}"
        Log.i(STATE_TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logEnginePause(trigger: String = "") {
        // An empty trigger adds nothing, so the message ends at pause; otherwise " trigger=X" is
        // appended.
        val detail = if (trigger.isEmpty()) "" else " trigger=$trigger"
        val msg = "UnityPlayer引擎触发了：pause$detail"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logEngineResume() {
        val msg = "UnityPlayer引擎触发了：resume"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logReparentSuccess(activity: Activity) {
        // Only the simple class name of the new host activity is recorded.
        val msg = "换爹成功，新爹为：${activity.javaClass.simpleName}"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /**
     * Any value other than landscape or portrait, including ORIENTATION_UNDEFINED, becomes the
     * unknown wording with the raw number in brackets.
     */
    fun activityOrientationCn(configOrientation: Int): String = when (configOrientation) {
        Configuration.ORIENTATION_LANDSCAPE -> "横屏"
        Configuration.ORIENTATION_PORTRAIT -> "竖屏"
        else -> "未知($configOrientation)"
    }

    /**
     * 仅根据已布局的 UnityPlayer 尺寸表述实际画面比例（与 Activity 方向独立排查用）。
     * 未量过（0×0）返回「尺寸未就绪」。
     */
    fun sizeOrientationCn(width: Int, height: Int): String = when {
        // This branch also catches the -1 that logUnityPlayerSizeCn passes when no view is given.
        // For example, 1920x1080 reads as landscape, and 1080x1080 falls through to square.
        width <= 1 || height <= 1 -> "尺寸未就绪"
        width > height -> "横屏(宽>高)"
        height > width -> "竖屏(高>宽)"
        else -> "方形"
    }

    /**
     * 输出 UnityPlayer 尺寸与 Activity 配置方向（中文）。
     * @param scene 场景说明
     * @param extra 附加信息
     */
    fun logUnityPlayerSizeCn(
        scene: String,
        activity: Activity?,
        playerView: View?,
        extra: String = "",
    ) {
        // -1 marks a missing view, which sizeOrientationCn reports as size not ready.
        val w = playerView?.width ?: -1
        val h = playerView?.height ?: -1
        // A null activity or any null link in the chain gives ORIENTATION_UNDEFINED, which is
        // rendered as unknown(0).
        val configOrientation = activity?.resources?.configuration?.orientation
            ?: Configuration.ORIENTATION_UNDEFINED
        val orientationCn = activityOrientationCn(configOrientation)
        val sizeOrientationCn = sizeOrientationCn(w, h)
        // Records the class of the view's parent, or "无" when the view is null or detached.
        val wrapperCn = playerView?.parent?.javaClass?.simpleName ?: "无"
        val suffix = if (extra.isEmpty()) "" else " $extra"
        Log.i(
            TAG,
            "$scene：UnityPlayer宽=$w 高=$h Activity方向=$orientationCn 尺寸方向=$sizeOrientationCn 父节点=$wrapperCn$suffix",
        )
    }

    /**
     * Logcat only, with no APM user-path entry.
     */
    fun logSurfaceSizeChanged(trigger: String, width: Int, height: Int) {
        Log.i(TAG, "UnitySurface $trigger ${width}x$height")
    }

    fun logPreloadStart() {
        val msg = "Unity预热开始"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logPreloadBoot(costMs: Long = 0L) {
        // A cost of 0 or less omits the timing tail, so the default argument logs bare completion;
        // 350 appends "，耗时 350ms".
        val tail = if (costMs > 0) "，耗时 ${costMs}ms" else ""
        val msg = "Unity预热完成$tail"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** 无法跑完整预热时的原因 */
    fun logPreloadSkip(reason: String) {
        // The reason is embedded verbatim after the skip prefix.
        val msg = "Unity预热跳过：$reason"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logPreloadType64() {
        val msg = "Unity预热收到 type 64"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    fun logPreloadHandoff() {
        val msg = "Unity预热交接"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** 预热中 Player 换到新 Activity 后继续等待 type 64 */
    fun logPreloadReparentContinued(newActivity: Activity) {
        // Names the activity the player moved to while warm-up is still pending.
        val msg = "Unity预热续接：Player 换到新爹=${newActivity.javaClass.simpleName}，等待 type 64"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** 冷启无预热：直接进游戏 */
    fun logJoinColdStart() {
        val msg =
            "Unity进游戏分支：完全冷启动，未预热，直接冷启动进入游戏，等待 64/11 后更新预热成功"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** 预热已完成：复用 UnityPlayer，全屏接管后发送 30000 */
    fun logJoinWithPreloadCompleted() {
        val msg = "Unity进游戏分支：预热已完成，复用 UnityPlayer，全屏接管后发送 30000"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** 预热进行中：等收到 type 64 再接管并发 30000；4s 未收到弹重启 */
    fun logJoinWithPreloading() {
        val msg =
            "Unity进游戏分支：预热进行中，等待游戏 64 后接管并发送 30000，4s 未收到则弹重启提示"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** Unity 引擎 boot 完成 */
    fun logEngineBootSuccess(costMs: Long = 0L) {
        // Same timing-tail rule as logPreloadBoot: only a positive cost is shown.
        val tail = if (costMs > 0) "，耗时 ${costMs}ms" else ""
        val msg = "Unity引擎boot完成$tail"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }

    /** Unity 引擎 boot 失败 */
    fun logEngineBootFailed(reason: String) {
        // The failure reason is embedded verbatim in both logcat and the APM path.
        val msg = "Unity引擎boot失败：$reason"
        Log.i(TAG, msg)
        ApmDotHelper.dotUserPath("UnityPlayer", msg)
    }
}
