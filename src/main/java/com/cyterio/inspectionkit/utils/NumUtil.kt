/*
 * Formats numbers to two decimals and turns integer cent prices into display strings, treating -1,
 * -999 and null as markers.
 */
package com.cyterio.inspectionkit.utils

import java.math.BigDecimal

object NumUtil {
    fun formatDouble(num: Double): String {
        val df = java.text.DecimalFormat("#0.00")
        return df.format(num)
    }

    fun scaleDouble(d: Double): Double {
        // BigDecimal(d) keeps the exact binary value, so 2.675, which is stored just below that
        // value, rounds to 2.67.
        val b = BigDecimal(d)
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun formatPrice(price: Int?): String {
        val df = java.text.DecimalFormat("#0.00")
        // Cents are divided by 100, so 1234 shows "12.34"; -1 and null show a dash, and -999 shows
        // an empty string.
        return when (price) {
            -1 -> {
                "—"
            }
            -999 -> {
                ""
            }
            null -> {
                "—"
            }
            else -> {
                df.format(price / 100.0)
            }
        }
    }

    fun dialogPrice(price: Int?): String {
        val df = java.text.DecimalFormat("#0.00")
        return when (price) {
            -1 -> {
                ""
            }
            null -> {
                "—"
            }
            else -> {
                df.format(price / 100.0)
            }
        }
    }

    fun valueAble(price: Int?): Boolean {
        return price != null && price > 0
    }

    /**
     * Unlike valueAble, zero counts as valid here.
     */
    fun valueTotalPrice(price: Int?): Boolean {
        return price != null && price >= 0
    }

    /**
     * Returns the BigDecimal text with trailing zeros kept, so 1.5 gives "1.50".
     */
    fun scaleValue(a: Double): String{
        val b = BigDecimal(a)
        val x = b.setScale(2, BigDecimal.ROUND_HALF_UP)
        return x.toString()
    }
}
