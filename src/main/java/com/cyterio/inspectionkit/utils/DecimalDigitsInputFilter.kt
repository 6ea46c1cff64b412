package com.cyterio.inspectionkit.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a text field hold a decimal number with at most [decimalDigits] digits after the point;
 * an optional leading minus is allowed. An edit that would break this is dropped.
 */
class DecimalDigitsInputFilter(private val decimalDigits: Int) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val newText = buildString {
            append(dest?.subSequence(0, dstart) ?: "")
            append(source?.subSequence(start, end) ?: "")
            append(dest?.subSequence(dend, dest.length) ?: "")
        }
        if (newText.isEmpty()) return null
        if (!Regex("^-?\\d*\\.?\\d*$").matches(newText)) return ""
        val dot = newText.indexOf('.')
        if (dot >= 0 && newText.length - dot - 1 > decimalDigits) return ""
        return null
    }
}
