/*
 * Reasons a whole sheet is excluded from upload, each with its wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/** 整表排除原因。 */
enum class BiUploadSheetBlock(val wire: String) {
    RowLimit("row_limit"),
    Empty("empty"),
    Unreadable("unreadable");

    companion object {
        /**
         * Returns null for null or unrecognised values rather than throwing.
         */
        fun of(value: String?): BiUploadSheetBlock? = values().firstOrNull { it.wire == value }
    }
}
