package com.brarofen.unity.engine

import android.content.Context

import com.unity3d.player.IUnityPlayerLifecycleEvents

/**
 * [IPlayerProxy] 的工厂，仅允许在单进程模式下使用。
 */
object UnityPlayerFactory {

    /** 通过本工厂创建的实例数。 */
    @Volatile
    var buildCount: Int = 0
        /**
         * Only build writes this value.
         */
        private set

    /**
     * 单进程模式下构建一个新的 [IPlayerProxy] 实例。
     *
     * @param context   创建 player 使用的 Context。
     * @param listener  UnityPlayer 生命周期回调。
     */
    fun build(
        context: Context,
        listener: IUnityPlayerLifecycleEvents,
    ): IPlayerProxy {
        // Outside single-process mode this throws IllegalStateException.
        check(UnityProcessMode.isSingleProcessEnabled()) {
            "UnityPlayerFactory.build only allowed when single-process mode is enabled"
        }
        // The counter is incremented before construction, so a constructor that throws still
        // counts.
        buildCount++
        return BrarofenUnityPlayer(context, listener)
    }
}
