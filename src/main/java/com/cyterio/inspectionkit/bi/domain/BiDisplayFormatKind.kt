/*
 * Display format kinds, each pairing a wire string with a Chinese display label.
 */
package com.cyterio.inspectionkit.bi.domain

/** 展示格式类型 `kind` */
enum class BiDisplayFormatKind(val wire: String, val label: String) {
    /** 数字 */
    Number("number", "数字"),

    /** 金额 */
    Currency("currency", "金额"),

    /** 百分比 */
    Percent("percent", "百分比"),

    /** 时长 */
    Duration("duration", "时长"),
    ;

    companion object {
        /**
         * Looks up by wire string, not label; null or unknown input gives null.
         */
        fun of(value: String?): BiDisplayFormatKind? = values().firstOrNull { it.wire == value }
    }
}
