/*
 * Sort directions with their wire strings; `of` returns null for null or unmatched text.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiSortDirection(val wire: String) {
    Asc("asc"), Desc("desc");

    companion object {
        fun of(value: String?) = entries.firstOrNull { it.wire == value }
    }
}
