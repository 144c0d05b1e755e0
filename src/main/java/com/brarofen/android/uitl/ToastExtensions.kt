package com.brarofen.android.uitl

import android.content.Context
import androidx.fragment.app.Fragment

/** Short messages for the user, from a screen or a fragment. */
fun Context.toastShort(msg: String?) {
    BaseToastUtils.getInstance().showToast(msg ?: "")
}

fun Fragment.toastShort(msg: String?) {
    BaseToastUtils.getInstance().showToast(msg ?: "")
}

@JvmName("toastShortWith")
fun toastShort(context: Context?, msg: String?) {
    BaseToastUtils.getInstance().showToast(msg ?: "")
}
