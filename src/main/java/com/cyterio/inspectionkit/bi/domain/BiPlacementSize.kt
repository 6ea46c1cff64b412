/*
 * Four card sizes with wire strings; `of` matches case-sensitively and gives null for unknown or
 * null text.
 */
package com.cyterio.inspectionkit.bi.domain

/** 卡片占位尺寸。 */
enum class BiPlacementSize(val wire: String) {
    Small("small"),
    Medium("medium"),
    Large("large"),
    Full("full");

    companion object {
        fun of(value: String?): BiPlacementSize? = entries.firstOrNull { it.wire == value }
    }
}
