package com.brarofen.group.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import razerdp.basepopup.BasePopupWindow

/**
 * A post's content declaration: 0 none, 1 made by AI, 2 fiction or staged, 3 a repost (its source
 * typed in). A tap hands on the tag and its text (the source for a repost) and closes the pop.
 */
class BaseContentDeclarationPop(context: Context, private val onSelect: (Int, String) -> Unit) : BasePopupWindow(context) {
    private val labels = listOf(0 to "无需声明", 1 to "内容由AI生成", 2 to "虚构演绎，仅供娱乐", 3 to "转载")
    private val list = contentView as LinearLayout
    private val source = EditText(context).apply { hint = "转载来源" }

    init {
        setPopupGravity(Gravity.BOTTOM)
        for ((tag, text) in labels) {
            list.addView(TextView(context).apply {
                this.text = text
                this.tag = tag
                gravity = Gravity.CENTER
                setPadding(0, DimensionUtil.dp2px(14f), 0, DimensionUtil.dp2px(14f))
                setOnClickListener { choose(tag, text) }
            })
        }
        list.addView(source)
    }

    private fun choose(tag: Int, text: String) {
        if (tag == 3) {
            val from = source.text.toString().trim()
            if (from.isEmpty()) {
                BaseToastUtils.getInstance().showToast("请填写转载来源")
                return
            }
            onSelect(tag, from)
        } else {
            onSelect(tag, if (tag == 0) "" else text)
        }
        dismiss()
    }

    /** marks the current choice; a repost's source is filled in */
    fun setSelectedData(tag: Int, repostSource: String) {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as? TextView ?: continue
            if (row is EditText) continue
            row.setTextColor(Color.parseColor(if (row.tag == tag) "#2DC1E2" else "#54506D"))
        }
        source.setText(repostSource)
    }

    override fun onCreateContentView(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
}
