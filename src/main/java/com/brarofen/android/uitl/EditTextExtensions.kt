package com.brarofen.android.uitl

import android.widget.EditText

/** The field's text without surrounding blanks. */
fun EditText.getContent(): String = text.toString().trim()
