/*
 * Default date filter usage states, each keyed by a lowercase wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 默认日期筛选的使用情况。
 */
enum class BiDateFilterUse(val wire: String) {
    /** 未使用默认日期筛选 */
    None("none"),

    /** 默认日期筛选已生效 */
    Applied("applied"),

    /** 默认日期筛选被忽略 */
    Ignored("ignored"),
    ;

    companion object {
        /**
         * Match is exact and case-sensitive, so null or unknown input yields null.
         */
        fun of(value: String?): BiDateFilterUse? = values().firstOrNull { it.wire == value }
    }
}
