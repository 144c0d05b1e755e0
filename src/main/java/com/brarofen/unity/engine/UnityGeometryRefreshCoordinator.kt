/*
 * Serves as the single entry point for Unity geometry refreshes. It logs the mode, the reason and
 * the current container size, then calls the one container method that matches the mode. Only
 * ORIENTATION_CHANGE uses the callbacks; it assigns onOrientationAck to the container before
 * asking for a relayout.
 */
package com.brarofen.unity.engine

import com.unity3d.player.bridge.UnityBridgeLog

/**
 * Unity 同容器几何刷新入口。
 *
 * 按刷新原因把几何刷新分派给 [UnityGameContainer]。
 */
object UnityGeometryRefreshCoordinator {

    enum class Mode {
        /** 宿主容器尺寸变化：强制同步 Surface。 */
        SIZE_CHANGE,

        /** 配置变化后刷新布局，并在方向 Surface 确认时回调。 */
        ORIENTATION_CHANGE,

        /** 回到前台时按需重试几何同步。 */
        RESUME_CATCH_UP
    }

    /** 记录日志并按 mode 调用容器对应的刷新方法。 */
    fun refresh(
        container: UnityGameContainer,
        mode: Mode,
        reason: String,
        onLayoutApplied: (() -> Unit)? = null,
        onOrientationAck: (() -> Unit)? = null
    ) {
        // The size is read before the refresh, so the log shows the geometry as it was before any
        // change.
        val containerSize = "${container.width}x${container.height}"
        UnityBridgeLog.orientation(
            "geometry.refresh",
            "mode=$mode reason=$reason container=$containerSize"
        )
        when (mode) {
            Mode.SIZE_CHANGE -> {
                container.forceOrientationSurfaceSync(reason)
            }
            Mode.ORIENTATION_CHANGE -> {
                // Assigned even when the argument is null, which replaces any ack callback from an
                // earlier refresh.
                container.onOrientationSurfaceAcked = onOrientationAck
                container.refreshLayoutAfterConfigurationChange(onLayoutApplied)
            }
            Mode.RESUME_CATCH_UP -> {
                // SIZE_CHANGE and RESUME_CATCH_UP both ignore the callback arguments.
                container.retryCoverGeometryAfterResumeIfNeeded()
            }
        }
    }
}
