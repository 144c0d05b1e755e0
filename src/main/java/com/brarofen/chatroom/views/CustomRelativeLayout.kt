package com.brarofen.chatroom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * The room's root layout: a floating child can tell it to keep a left swipe to itself
 * ([setLeftSlidingForbidIntercept]); while that holds, its parents are asked not to intercept.
 */
class CustomRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    var isLeftSlidingForbidIntercept = false
        private set

    fun setLeftSlidingForbidIntercept(forbid: Boolean) {
        isLeftSlidingForbidIntercept = forbid
        parent?.requestDisallowInterceptTouchEvent(forbid)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isLeftSlidingForbidIntercept && ev.action == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
