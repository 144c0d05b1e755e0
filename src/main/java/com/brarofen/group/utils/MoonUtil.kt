package com.brarofen.group.utils

import android.content.Context
import android.widget.TextView

/** Post texts: shows a text with its emoji as the text carries them (the system draws them). */
object MoonUtil {
    @JvmStatic
    fun identifyFaceExpression(context: Context?, textView: TextView, value: String?, align: Int) {
        textView.text = value.orEmpty()
    }
}
