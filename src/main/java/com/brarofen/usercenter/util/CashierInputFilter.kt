/*
 * Checks each edit by building the text it would leave. Returning "" drops the edit and null keeps
 * it as typed. Text typed at the front of a field that lacks "￥" gets "￥" put before it.
 */
package com.brarofen.usercenter.util

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * The custom recharge amount: "￥" (added when missing) then whole yuan, at most 20000.
 */
class CashierInputFilter(private val editText: EditText) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val digits = result.removePrefix(PREFIX)
        // For example, "￥2000" plus "1" gives 20001, which is over 20000 and rejected. "￥05" fails
        // the leading-zero rule. Digits too long for a Long become Long.MAX_VALUE and fail, while
        // empty digits count as 0.
        val valid = digits.all { it.isDigit() } && !(digits.length > 1 && digits[0] == '0') &&
                (digits.toLongOrNull() ?: if (digits.isEmpty()) 0L else Long.MAX_VALUE) <= MAX_AMOUNT
        return when {
            !valid -> ""
            result.isNotEmpty() && !result.startsWith(PREFIX) && dstart == 0 -> PREFIX + source.subSequence(start, end)
            else -> null
        }
    }

    companion object {
        private const val PREFIX = "￥"
        private const val MAX_AMOUNT = 20000L
    }
}
