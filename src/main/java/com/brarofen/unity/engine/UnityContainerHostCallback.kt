package com.brarofen.unity.engine

/**
 * App-side host interface for a mounted Unity game container.
 *
 * @suppress
 */
public interface UnityContainerHostCallback {
    /**
     * methodType and action select the call, and paramsJson carries its arguments as JSON.
     */
    public fun deliverMain2UnityActivityCallback(methodType: Int, action: String?, paramsJson: String?)
    public fun isUnityHostAlive(): Boolean
}
