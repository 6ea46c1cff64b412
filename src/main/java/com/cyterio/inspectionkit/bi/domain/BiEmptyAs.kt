/*
 * Names each empty-data display choice with its wire text.
 */
package com.cyterio.inspectionkit.bi.domain

/// 无数据时显示什么。
enum class BiEmptyAs(val wire: String) {
    /// 显示破折号 "—"。
    Dash("—"),

    /// 显示 0。
    Zero("0"),
    ;

    companion object {
        /**
         * Returns null for null or unmatched text.
         */
        fun of(value: String?): BiEmptyAs? = entries.firstOrNull { it.wire == value }
    }
}
