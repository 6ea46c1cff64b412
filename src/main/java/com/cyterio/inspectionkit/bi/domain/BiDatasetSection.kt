/*
 * Converts the wire literals mine, shared and builtin into section values.
 */
package com.cyterio.inspectionkit.bi.domain

/** 数据集分节。 */
enum class BiDatasetSection(val wire: String) {
    Mine("mine"),
    Shared("shared"),
    Builtin("builtin");
    companion object {
        /**
         * Matching is exact and case-sensitive, so null or unrecognized input returns null.
         */
        fun of(value: String?): BiDatasetSection? = entries.firstOrNull { it.wire == value }
    }
}
