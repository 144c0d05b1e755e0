package com.brarofen.android.uitl

import android.content.Context

/**
 * A short toast of the text; nothing for null or empty text.
 */
fun toastShort(msg: String?) {
    if (!msg.isNullOrEmpty()) BaseToastUtils.getInstance().showToast(msg)
}

fun toastShort(context: Context?, msg: String?) = toastShort(msg)
