/*
 * Wraps another gesture listener and forwards every gesture to it unchanged, except two.
 * Horizontal drags pass through only in full screen, and left-side vertical drags are dropped.
 */
package com.brarofen.chatroom.floatwindow.live

import android.view.MotionEvent

import com.brarofen.aliplayer.demo.gesture.GestureView

class BrightnessGestureListener(private val original: GestureView.GestureListener) : GestureView.GestureListener {

    override fun onSingleTap() = original.onSingleTap()

    override fun onDoubleTap() = original.onDoubleTap()

    override fun onDown(event: MotionEvent) = original.onDown(event)

    override fun onHorizontalDistance(downX: Float, nowX: Float) {
        // Outside full screen, horizontal drags are swallowed before reaching the wrapped
        // listener.
        if (!LiveVideoFloatWindow.fullScreen) return
        original.onHorizontalDistance(downX, nowX)
    }

    override fun onLeftVerticalDistance(downY: Float, nowY: Float) {
        // 不处理亮度手势
    }

    override fun onRightVerticalDistance(downY: Float, nowY: Float) =
        original.onRightVerticalDistance(downY, nowY)

    override fun onGestureEnd() = original.onGestureEnd()
}
