/*
 * Top and bottom edges with wire strings; `of` gives null for any unmatched string.
 */
package com.cyterio.inspectionkit.bi.domain

/** 放置卡片的边缘。 */
enum class BiPlacementEdge(val wire: String) {
    Top("top"),
    Bottom("bottom");

    companion object {
        fun of(value: String?): BiPlacementEdge? = entries.firstOrNull { it.wire == value }
    }
}
