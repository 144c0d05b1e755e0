/*
 * Keeps targetView from being pushed up by the soft keyboard. Between enable and disable it
 * listens to global layout on rootView. It takes the keyboard height as the root height minus the
 * visible frame's bottom. When that changes it resizes targetView to fit above the keyboard.
 */
package com.brarofen.chatroom.views

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 解决软键盘弹出会将目标view顶动的问题
 * 软键盘弹出后目标view高度被设为可见区域内的高度，收起后恢复为match_parent
 */
class SoftKeyboardHelper(private val rootView: View, private val targetView: View) {

    /**
     * This is the last offset applied, so an unchanged layout skips reassigning the params.
     */
    private var lastKeyboardHeight = 0
    private var baseOffset = 0
    private var isEnabled = false

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (isEnabled) {
            val visibleFrame = Rect()
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            val visibleHeight = visibleFrame.bottom
            val screenHeight = rootView.rootView.height

            val keyboardHeight = screenHeight - visibleHeight
            // A gap under 100 px becomes the baseline. For example, a root of 2000 with bottom
            // 1920 gives 80, so the offset is 0. Then bottom 1200 gives 800, an offset of 720, and
            // a height of 1200 - top - 80.
            if (keyboardHeight < 100) baseOffset = keyboardHeight
            val offset = keyboardHeight - baseOffset
            if (offset == lastKeyboardHeight) return@OnGlobalLayoutListener
            lastKeyboardHeight = offset
            val layoutParams = targetView.layoutParams
            // An offset of 100 px or less counts as the keyboard being closed.
            layoutParams.height = if (offset <= 100) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                visibleHeight - targetView.top - baseOffset
            }
            targetView.layoutParams = layoutParams
        }
    }

    fun enable() {
        // This guard stops the listener from being registered twice.
        if (isEnabled) return
        isEnabled = true
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun disable() {
        if (!isEnabled) return
        isEnabled = false
        // Both values reset so the next enable starts with no stale baseline and its first layout
        // is not skipped.
        lastKeyboardHeight = 0
        baseOffset = 0
        val layoutParams = targetView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        targetView.layoutParams = layoutParams
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
