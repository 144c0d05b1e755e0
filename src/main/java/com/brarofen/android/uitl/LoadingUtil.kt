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

/** the same as activity.showLoading(), in the form Java-style callers use */
@JvmName("showLoadingOn")
fun showLoading(activity: Activity) = activity.showLoading()

/** the same as activity.hideLoading(), in the form Java-style callers use */
@JvmName("hideLoadingOn")
fun hideLoading(activity: Activity) = activity.hideLoading()
