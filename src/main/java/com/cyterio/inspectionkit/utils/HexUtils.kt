package com.cyterio.inspectionkit.utils

/**
 * Byte arrays as hex text.
 */
object HexUtils {
    private const val DIGITS = "0123456789ABCDEF"

    /** Two upper-case hex digits per byte, no separators (the gateway frames start "5A430A"). */
    @JvmStatic
    fun bytes2Hex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val v = b.toInt() and 0xFF
            sb.append(DIGITS[v ushr 4]).append(DIGITS[v and 0x0F])
        }
        return sb.toString()
    }
}
