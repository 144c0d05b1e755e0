@file:JvmName("LoadingUtil")

package com.brarofen.android.uitl

import android.app.Activity
import com.brarofen.android.widget.dialog.CommonDialog

/** Shows the app's loading dialog over this activity. */
fun Activity.showLoading() {
    CommonDialog.show(this, "", true)
}

fun Activity.hideLoading() {
    CommonDialog.cancelDialog()
}
