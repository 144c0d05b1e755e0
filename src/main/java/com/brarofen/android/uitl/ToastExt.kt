package com.brarofen.android.uitl

import android.content.Context

/**
 * Short toasts from Kotlin code.
 */
fun Context.toastShort(msg: String?) {
    BaseToastUtils.getInstance().showToast(msg)
}

@JvmName("toastShortIn")
fun toastShort(context: Context?, msg: String?) {
    BaseToastUtils.getInstance().showToast(msg)
}
