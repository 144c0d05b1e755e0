/*
 * Contract of the in-app floating window: its kind, its data, showing, closing and visibility.
 */
package com.brarofen.android.widget.windowfloat

/**
 * The in-app floating window.
 */
interface IWindowFloat {
    fun getCurWindowFloatType(): FloatWindowType?
    fun setFloatViewData(data: RoomWindowFloatData)
    fun showFloatView()
    fun closeFloatView(finishCurActivity: Boolean)
    fun isShowing(): Boolean
}
