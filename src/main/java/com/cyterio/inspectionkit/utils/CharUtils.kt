package com.cyterio.inspectionkit.utils

/**
 * Character checks for user input.
 */
object CharUtils {
    /** True when the text holds at least one Chinese (CJK unified) character. */
    @JvmStatic
    fun hasChinese(str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        return str.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
    }
}
