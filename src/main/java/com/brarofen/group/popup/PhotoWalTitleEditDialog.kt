/*
 * Builds a plain dialog holding a text field prefilled with the photo's title and a save button.
 * Save trims the input and passes it on only when it is 1 to 10 characters long.
 */
package com.brarofen.group.popup

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.group.activity.TitleEditCallBack
import com.brarofen.group.bean.PhotoWallItem

/** Edits a photo's title (1 to 10 characters), starting from the current one. */
class PhotoWalTitleEditDialog(context: Context, dataBean: PhotoWallItem, private val callBack: TitleEditCallBack) : Dialog(context) {
    init {
        val input = EditText(context).apply {
            setText(dataBean.postTitle)
            hint = "请输入标题（1~10个字）"
        }
        val save = TextView(context).apply {
            text = "保存"
            setOnClickListener {
                val title = input.text.toString().trim()
                // Length counts UTF-16 characters after trimming. For example, "  ab  " becomes
                // "ab" with length 2 and passes, while an 11-character title gets a toast and the
                // dialog stays open.
                if (title.isEmpty() || title.length > 10) {
                    BaseToastUtils.getInstance().showToast("请输入标题（1~10个字）")
                    return@setOnClickListener
                }
                // The dialog closes only after a valid title reaches the callback, and closing it
                // any other way sends nothing.
                callBack.onTitleEdited(title)
                dismiss()
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(save)
        })
    }
}
