/*
 * Shows a centered, modal popup with a message and two buttons. The message and callback come from
 * the constructor. A click on either button first tells the callback which side was chosen and
 * then closes the popup.
 */
package com.brarofen.kaihei.view.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.brarofen.android.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 公共的双选择弹框
 */
class AppDoubleConfirmPop(context: Context?, desStr: String, doubleConfirmPop: DoubleConfirmBack) : BasePopupWindow(context) {

    private lateinit var tv_content: TextView //文字内容

    private lateinit var tv_left: TextView //左边按钮

    private lateinit var tv_right: TextView //右边按钮

    private var desStr: String = ""

    private var doubleConfirmPop: DoubleConfirmBack? = null



    /**
     * The order matters: the fields must be set before initView writes desStr into the view, and
     * initView must bind the text views before initListener attaches click handlers to them.
     */
    init {
        this.desStr = desStr
        this.doubleConfirmPop = doubleConfirmPop
        setPopupGravity(Gravity.CENTER)
        setBackground(R.color.base_50black)
        // Touches outside do not close the popup, but the back key does, so it can close without
        // either callback being called.
        setOutSideDismiss(false)
        setBackPressEnable(true)
        //初始化View
        initView()
        initListener()
    }

    override fun onCreateShowAnimation(): Animation {
        // Grows around the center from a tenth of its size to full size over 200 ms.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER.scale(0.1f, 1.0f).duration(200)).toShow()
    }

    override fun onCreateContentView(): View {
        return createPopupById(com.brarofen.kaihei.R.layout.pop_double_confirm_app)
    }

    private fun initView() {
        tv_content = findViewById(com.brarofen.kaihei.R.id.tv_content) as TextView
        tv_left = findViewById(com.brarofen.kaihei.R.id.tv_left) as TextView
        tv_right = findViewById(com.brarofen.kaihei.R.id.tv_right) as TextView
        tv_content.text = desStr
    }

    /** sets the words of the left and right buttons */
    fun upBtns(leftStr: String, rightStr: String) {
        tv_left.text = leftStr
        tv_right.text = rightStr
    }

    /**
     * Implemented by callers to learn which button closed the popup; one method runs per click,
     * before the popup is dismissed.
     */
    interface DoubleConfirmBack {
        fun clickLeft() //点击左边

        fun clickRight() //点击右边
    }

    private fun initListener() {

        //左边按钮点击
        tv_left.setOnClickListener {
            doubleConfirmPop?.let {
                doubleConfirmPop?.clickLeft()
                dismiss()
            }
        }


        //右边按钮点击
        tv_right.setOnClickListener {
            doubleConfirmPop?.let {
                doubleConfirmPop?.clickRight()
                dismiss()
            }
        }

    }

}
