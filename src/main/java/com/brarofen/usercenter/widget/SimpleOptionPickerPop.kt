/*
 * A bottom-anchored single-choice popup that shows a title, a close button and a RecyclerView
 * listing each option's display text. The row whose value matches selectedValue is marked with a
 * check icon. Tapping a row records its index, redraws the icons, passes the option's text and
 * value to onSelected, then dismisses. Showing and dismissing slide from and to the bottom.
 */
package com.brarofen.usercenter.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 通用单选选择器 Popup
 * @param context 上下文
 * @param title 弹窗标题
 * @param options 选项列表，Pair(显示文本, 实际值)
 * @param selectedValue 当前已选中的值（用于高亮显示）
 * @param onSelected 选中回调，参数为 (displayText, value)
 */
class SimpleOptionPickerPop(
    context: Context,
    title: String,
    private val options: List<Pair<String, String>>,
    selectedValue: String?,
    private val onSelected: (displayText: String, value: String) -> Unit
) : BasePopupWindow(context) {

    /**
     * -1 means no row is highlighted. It stays -1 when selectedValue is null, and indexOfFirst
     * also gives -1 when no value matches. If values repeat, the first match wins.
     */
    private var selectedIndex = -1

    init {
        // 设置弹窗位置与背景
        popupGravity = Gravity.BOTTOM
        setBackground(R.color.base_80000000)

        // 根据 selectedValue 设置初始选中项
        selectedValue?.let { sv ->
            selectedIndex = options.indexOfFirst { it.second == sv }
        }

        // 设置标题
        findViewById<TextView>(com.brarofen.usercenter.R.id.tvTitle).text = title

        // 关闭按钮
        findViewById<View>(com.brarofen.usercenter.R.id.ivClose).setOnClickListener { dismiss() }

        // RecyclerView
        val recyclerView = findViewById<RecyclerView>(com.brarofen.usercenter.R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is an inner class, so it reads options and selectedIndex from this popup
        // directly rather than from a copy.
        recyclerView.adapter = OptionAdapter()
    }

    /**
     * Both animations last 200 ms, so showing and dismissing take the same time.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM.duration(200))
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_BOTTOM.duration(200))
            .toDismiss()
    }

    override fun onCreateContentView(): View {
        // The ids looked up in init (tvTitle, ivClose, recyclerView) must exist in this layout.
        return createPopupById(com.brarofen.usercenter.R.layout.uc_pop_simple_option_picker)
    }

    private inner class OptionAdapter :
        RecyclerView.Adapter<OptionAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(
                        com.brarofen.usercenter.R.layout.uc_item_pop_simple_option,
                        parent,
                        false
                    )
            // The holder looks up its two views once at creation, so binding does no searching.
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // position is in range because getItemCount returns options.size. An empty list shows
            // no rows, and only the close button ends the popup.
            val option = options[position]
            holder.tvOption.text = option.first

            // 选中状态
            holder.ivCheck.setImageResource(
                if (position == selectedIndex) com.brarofen.usercenter.R.drawable.uc_ic_option_selected
                else com.brarofen.usercenter.R.drawable.uc_ic_option_unselected
            )

            // The listener is set again on every bind, so it captures this row's current position
            // and option.
            holder.itemView.setOnClickListener {
                selectedIndex = position
                // Every row is rebound because both the old and the new row change their icon. The
                // callback runs before dismiss.
                notifyDataSetChanged()
                onSelected(option.first, option.second)
                dismiss()
            }
        }

        override fun getItemCount(): Int = options.size

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvOption: TextView = itemView.findViewById(com.brarofen.usercenter.R.id.tvOption)
            val ivCheck: ImageView = itemView.findViewById(com.brarofen.usercenter.R.id.ivCheck)
        }
    }
}
