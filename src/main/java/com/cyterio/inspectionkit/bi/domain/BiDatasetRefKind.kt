/*
 * Parses wire strings into data-source kinds, one per BiDatasetRef variant.
 */
package com.cyterio.inspectionkit.bi.domain

/** [BiDatasetRef] 的种类及其 wire 字面量。 */
enum class BiDatasetRefKind(val wire: String) {
    Sql("sql"),
    Upload("upload");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or unknown strings return null.
         */
        fun of(value: String?): BiDatasetRefKind? = entries.firstOrNull { it.wire == value }
    }
}
