/*
 * Keeps one floating bar per process in a companion field. Each init replaces that field and first
 * closes the bar of the previous instance. showFloatView attaches a freshly built bar to the
 * bottom-end of the current (or else top) activity's content frame, dropping any earlier bar
 * first. setFloatViewData stores the data and updates the visible name. isShowing is true only
 * while the bar still has a parent.
 */
package com.brarofen.android.widget.windowfloat

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.base.AppManager

/**
 * The in-app floating window: a small bar over the current activity with the room's name; a tap
 * returns to the room, its close button leaves it.
 */
class WindowFloat private constructor(
    private val type: FloatWindowType,
    private val onClick: () -> Unit,
    private val onClose: () -> Unit
) : IWindowFloat {
    private var data: RoomWindowFloatData? = null
    private var view: LinearLayout? = null
    private var nameView: TextView? = null

    override fun getCurWindowFloatType(): FloatWindowType = type

    override fun setFloatViewData(data: RoomWindowFloatData) {
        this.data = data
        nameView?.text = data.name
    }

    override fun showFloatView() {
        // When neither an activity nor its content frame is found, this returns without touching
        // anything, so any earlier bar stays in place.
        val activity: Activity = AppManager.getAppManager().currentActivity ?: AppManager.getAppManager().topActivity ?: return
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        removeView()
        val name = TextView(activity).apply { text = data?.name }
        val close = TextView(activity).apply {
            text = "×"
            setOnClickListener { onClose() }
        }
        val bar = LinearLayout(activity).apply {
            addView(name)
            addView(close)
            setOnClickListener { onClick() }
        }
        content.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        view = bar
        nameView = name
    }

    override fun closeFloatView(finishCurActivity: Boolean) {
        removeView()
    }

    override fun isShowing(): Boolean = view?.parent != null

    /**
     * The references are cleared too, so setFloatViewData after a close only stores the data and
     * changes no view.
     */
    private fun removeView() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
        nameView = null
    }

    companion object {
        private var instance: WindowFloat? = null

        @JvmStatic
        fun get(): IWindowFloat? = instance

        internal fun init(type: FloatWindowType, onClick: () -> Unit, onClose: () -> Unit) {
            // The previous instance's bar is detached so that only the new instance's bar can
            // show.
            instance?.closeFloatView(false)
            instance = WindowFloat(type, onClick, onClose)
        }
    }
}
