package com.brarofen.publish.utils.extensionfile

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.brarofen.android.widget.dialog.CommonDialog

/**
 * Kotlin helpers for views and screens.
 */
fun TextView.onlyAfterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s?.toString() ?: "")
        }
    })
}

/** the text without its white space, e.g. "138 1234 5678" gives "13812345678" */
fun EditText.getContentRemoveWhiteSpaces(): String = text.toString().replace(Regex("\\s"), "")

/** whether the text, white space removed, is a mainland mobile number (11 digits starting with 1) */
fun EditText.isPhoneNumberValidWhiteSpaces(): Boolean = getContentRemoveWhiteSpaces().matches(Regex("1\\d{10}"))

fun Activity.showLoading() {
    CommonDialog.show(this, "", false)
}

fun Activity.hideLoading() {
    CommonDialog.cancelDialog()
}
