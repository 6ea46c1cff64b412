/*
 * Formats doubles with two fixed decimals, e.g. 0.5 becomes "0.50".
 */
package com.cyterio.inspectionkit.utils

import java.text.DecimalFormat

object NumberUtil {
    fun formatDouble(num:Double):String
    {
        val format = "#0.00"
        val df = DecimalFormat(format)
        return df.format(num)
    }
}
