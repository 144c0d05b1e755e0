/*
 * Floating entry button pinned to the left edge and centred vertically in its parent; a tap opens
 * the combat-power H5 page in a popup. Touch interception decides whether a gesture drags the
 * button or goes to the child. While a gesture is active it tells an ancestor CustomRelativeLayout
 * to forbid left-sliding interception and lifts that rule on up, cancel or the base up callback.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.chatroom.R
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.views.CustomRelativeLayout
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean

/**
 * 房间内的 厅战力榜 悬浮入口,靠左垂直居中
 */
class RoomCombatPowerFloatingView(context: Context,var h5Url: String) : TwFloatingMagnetView(
    context
) {

    /**
     * Bound in initView, so it is ready once init finishes.
     */
    private lateinit var ivFloatView: ImageView
    /**
     * Position of the last ACTION_DOWN in view pixels; reset to 0 when the gesture ends.
     */
    private var mLastMotionX = 0
    private var mLastMotionY = 0
    /**
     * Raw 50 pixels, unlike the horizontal threshold, which is converted from dp.
     */
    private val TOUCH_MAX_Y = 50//上下滑动的判断阈值
    private val TOUCH_MAX_X = DimensionUtil.dp2px(50.0f)//左右滑动的判断阈值
    init {
        // The layout is inflated into this view before initView looks up its children.
        TwFloatingMagnetView.inflate(context, R.layout.chat_room_combat_power_floating,this)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        setLayoutParams(layoutParams)
        initView()
    }

    private fun initView()
    {
        ivFloatView = this.findViewById(R.id.ivFloatView)
        ivFloatView.setOnClickListener {
            // h5Url is read at click time, so a later assignment to it takes effect; an empty URL
            // shows a toast and opens nothing.
            if (h5Url.isEmpty()) {
                BaseToastUtils.show("厅战力榜地址异常")
                return@setOnClickListener
            }
            // If no chat room service is returned, the click does nothing.
            ARouterUtil.navigationChatRoomService()?.apply {
                openCommonH5Pop(context, h5Url, H5OtherOperateBean())
            }
        }

    }



    /**
     * Interception is decided per event. For example, down at (100,100) then move to (110,160):
     * |dx| 10 < |dy| 60 and 60 > 50, so the vertical branch intercepts.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var isIntercept = false
        val lastX = event.x.toInt()
        val lastY = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastMotionX = lastX
                mLastMotionY = lastY
                // Down also hands the event to the base view's drag bookkeeping and stops any
                // running move animation, so a drag starts from the current position.
                changeOriginalTouchParams(event)
                updateSize()
                // 触摸后暂停动画
                mMoveAnimator.stop()
                updateParentLeftSlidingForbidIntercept(false)
            }
            MotionEvent.ACTION_MOVE -> if (Math.abs(
                    mLastMotionX - lastX
                ) < Math.abs(mLastMotionY - lastY) && Math.abs(mLastMotionY - lastY) > TOUCH_MAX_Y
            ) {//上下移动,
                isIntercept = true //拦截
            } else if (mLastMotionX - lastX > TOUCH_MAX_X && Math.abs(mLastMotionY - lastY) < TOUCH_MAX_Y) {//左右移动,左移中
                isIntercept = onHorizontalMoveForRoomCombatPower(true)
            } else if (lastX - mLastMotionX > TOUCH_MAX_X && Math.abs(mLastMotionY - lastY) < TOUCH_MAX_Y) {//左右移动,右移中
                isIntercept = onHorizontalMoveForRoomCombatPower(false)
            }
            // On release or cancel the button snaps to the edge and the parent may intercept left
            // slides again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mLastMotionX = 0
                mLastMotionY = 0
                clearPortraitY()
                moveToEdge()
                updateParentLeftSlidingForbidIntercept(true)
            }
        }
        // The base view is told the decision before it is returned, so its later touch handling
        // can see whether this gesture was taken over.
        setTnterceptedEvent(isIntercept)
        return isIntercept
    }

    /**
     * Repeats the up-event reset here as well, so the parent rule is lifted when the base view
     * reports the up event.
     */
    override fun onUpEventCall() {
        super.onUpEventCall()
        mLastMotionX=0
        mLastMotionY=0
        updateParentLeftSlidingForbidIntercept(true)
    }


    /**
     * The flag is inverted: down passes false and forbids the grandparent from intercepting left
     * slides, while up passes true and allows it again.
     */
    private fun updateParentLeftSlidingForbidIntercept(isUpEvent:Boolean)
    {
        // Only a CustomRelativeLayout grandparent is updated; with any other ancestor the call
        // does nothing.
        if(parent!=null&&parent.parent!=null&&parent.parent is CustomRelativeLayout)
        {
            (parent.parent!! as CustomRelativeLayout).setLeftSlidingForbidIntercept(!isUpEvent)
        }
    }

    private fun onHorizontalMoveForRoomCombatPower(isAtLeft:Boolean):Boolean
    {
        return true
    }


}
