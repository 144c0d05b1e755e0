package com.brarofen.commonservice.chartroom.callback

/**
 * 启动 Unity 回调接口（用于返回 Unity 启动结果）
 */
interface UnityBootCallback {
    /**
     * 启动结束回调
     * @param bootCompleted 是否完成启动
     */
    fun onBootFinished(bootCompleted: Boolean)
}
