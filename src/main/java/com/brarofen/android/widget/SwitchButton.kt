package com.brarofen.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

/** An on/off switch whose track takes the colour it is given (setBackColorRes). */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    fun setBackColorRes(colorRes: Int) {
        trackTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    }
}
