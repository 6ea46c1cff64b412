/*
 * Reproduces JavaScript number behaviour on Kotlin doubles: toFixed formatting, Math.round, the
 * integer checks, String(number) and Number(string). numberOf and stringOf look at a cell's
 * runtime type and hand numbers and strings to number and string, so untyped values convert as JS
 * would. Every member is stateless and can be called in any order.
 */
package com.cyterio.inspectionkit.bi.domain

import kotlin.math.abs
import kotlin.math.floor

object BiJs {
    /** Number#toFixed: round-half-up to [places] decimals, rendered in plain decimal. */
    fun toFixed(value: Double, places: Int): String {
        if (value.isNaN()) return "NaN"
        if (value.isInfinite()) return if (value > 0) "Infinity" else "-Infinity"
        // BigDecimal(value) keeps the exact binary value, so 1.005 (stored slightly below) with 2
        // places rounds to "1.00", not "1.01".
        val fixed = java.math.BigDecimal(value).setScale(places, java.math.RoundingMode.HALF_UP)
            .toPlainString()
        // BigDecimal has no negative zero, so -0.001 with 2 places comes back as "0.00"; the sign
        // is put back to give "-0.00".
        return if (value < 0 && !fixed.startsWith("-")) "-$fixed" else fixed
    }

    /** Math.round: half rounds up (toward +Infinity). */
    fun round(value: Double): Double = floor(value + 0.5)

    /**
     * NaN and infinities fail, and -0.0 passes because it equals its floor.
     */
    fun isInteger(value: Double): Boolean = !value.isInfinite() && !value.isNaN() && value == floor(value)

    /**
     * The bound is 2^53 − 1, the JS Number.MAX_SAFE_INTEGER.
     */
    fun isSafeInteger(value: Double): Boolean =
        isInteger(value) && abs(value) <= 9007199254740991.0

    /** JS String(number). */
    fun string(value: Double): String {
        if (value.isNaN()) return "NaN"
        if (value.isInfinite()) return if (value > 0) "Infinity" else "-Infinity"
        if (value == 0.0) return "0" // also -0 → "0"
        val abs = abs(value)
        // Integers below 1e21 print in full with no exponent: 1e20 gives "100000000000000000000".
        if (isInteger(value) && abs < 1e21) {
            return java.math.BigDecimal(value).toPlainString()
        }
        if (abs >= 1e-6 && abs < 1e21) {
            // toString gives the shortest digits that round-trip, and toPlainString removes the
            // exponent: 1.0E-5 becomes "0.00001".
            return java.math.BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
        }
        // What is left is below 1e-6 or at least 1e21, where toString uses E notation: 1.0E-7
        // becomes "1e-7" and 1.5E21 becomes "1.5e+21".
        val text = value.toString()
        val e = text.indexOf('E')
        val exp = text.substring(e + 1)
        return text.substring(0, e).removeSuffix(".0") + "e" + (if (exp.startsWith("-")) exp else "+$exp")
    }

    /** JS Number(string): trims whitespace; strict numeric literal else NaN. */
    fun number(text: String): Double {
        val s = text.trim()
        // Empty or whitespace-only text converts to 0, not NaN.
        if (s.isEmpty()) return 0.0
        if (s == "Infinity" || s == "+Infinity") return Double.POSITIVE_INFINITY
        if (s == "-Infinity") return Double.NEGATIVE_INFINITY
        // Only signed decimal digits with an optional fraction and exponent pass, so "5." and ".5"
        // parse, while "NaN" or "1,000" give NaN.
        if (!s.matches(Regex("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$"))) return Double.NaN
        return s.toDoubleOrNull() ?: Double.NaN
    }

    /** JS Number(cell) for a nullable cell (null → 0). */
    fun numberOf(cell: Any?): Double = when (cell) {
        // true and false become 1 and 0; any type that is not a number or string gives NaN.
        null -> 0.0
        is Boolean -> if (cell) 1.0 else 0.0
        is Number -> cell.toDouble()
        is String -> number(cell)
        else -> Double.NaN
    }

    /** JS String(cell) for a nullable cell (null → "null"). */
    fun stringOf(cell: Any?): String = when (cell) {
        // Numbers go through string, so 3.0 prints as "3"; other types use toString.
        null -> "null"
        is Number -> string(cell.toDouble())
        else -> cell.toString()
    }
}
