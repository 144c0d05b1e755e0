/*
 * A centred popup that touching outside or pressing back cannot close. Its content, built in code,
 * is a vertical stack: a spinner, a white note and a yellow back label on a rounded, translucent
 * black card. Tapping the label runs the callback from setOnBackClick, if any, and then dismisses
 * the popup.
 */
package com.brarofen.unity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brarofen.android.uitl.DimensionUtil
import razerdp.basepopup.BasePopupWindow

/**
 * Shown while the game is restarted to rejoin its room: a spinner with a note, and a back button that
 * gives up the rejoin.
 */
class ReJoinGameLoadingPop(activity: Activity) : BasePopupWindow(activity) {
    private var onBackClick: (() -> Unit)? = null

    init {
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onCreateContentView(): View {
        val context = getContext()
        // 20 dp in pixels pads the card on every side, and half of it spaces the back label from
        // the note.
        val padding = DimensionUtil.dp2px(20f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                // An alpha of 0xCC is 204 of 255, so the black is about 80% opaque.
                setColor(0xCC000000.toInt())
                cornerRadius = DimensionUtil.dp2px(12f).toFloat()
            }
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = "正在重新进入游戏…"
                setTextColor(Color.WHITE)
            })
            addView(TextView(context).apply {
                text = "返回"
                setTextColor(0xFFFFD54F.toInt())
                setPadding(0, padding / 2, 0, 0)
                setOnClickListener {
                    // The callback runs before dismiss, while the popup is still showing.
                    onBackClick?.invoke()
                    dismiss()
                }
            })
        }
    }

    /**
     * The click reads this field when tapped, so it can be set after the content is built.
     */
    fun setOnBackClick(onBackClick: () -> Unit) {
        this.onBackClick = onBackClick
    }
}
