package com.brarofen.android.uitl

/**
 * An error a screen shows the user.
 */
data class UiError(val message: String?)
