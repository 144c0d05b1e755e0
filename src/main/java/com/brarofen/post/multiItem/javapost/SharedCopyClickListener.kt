/*
 * Copies a post's share text to the system clipboard when the share popup's copy option is picked,
 * with the app name as the clip label. Empty copy text does nothing. Any exception is printed
 * instead of passed up to the popup.
 */
package com.brarofen.post.multiItem.javapost

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.widget.dialog.SharedPop
import com.brarofen.group.bean.SharedInfoBeanV2

class SharedCopyClickListener(private val sharedInfoBean: SharedInfoBeanV2,
                              private val multiItem: JavaPostBaseMultiItem) : SharedPop.OnClickListener {
    override fun onClick() {
        try {
            if (!TextUtils.isEmpty(sharedInfoBean.data.copyContent)) {
                val cm =
                    multiItem.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(
                    ClipData.newPlainText(
                        PlatformUtil.getAppName(),
                        sharedInfoBean.data.copyContent
                    )
                )
                // This is reached only if setting the clip did not throw, so the toast follows a
                // completed copy.
                BaseToastUtils.getInstance().showToast("复制成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
