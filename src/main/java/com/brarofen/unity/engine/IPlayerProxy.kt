/*
 * Contract for a Unity player wrapper: its View, attaching to an Activity in one-pixel or full
 * mode, pause and resume, focus, opacity, touch and GL rebinding.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.view.View

/**
 * Unity Player 代理接口。
 */
interface IPlayerProxy {
    fun asView(): View
    fun refreshCurrentActivity(activity: Activity)
    fun changeUnityView(activity: Activity, isOnePixel: Boolean)
    fun pause()
    fun resume()
    fun requestPlayerFocus()
    fun setOpaque(opaque: Boolean)
    fun setTouchEnabled(enabled: Boolean)
    fun rebindGlAfterResize()
}
