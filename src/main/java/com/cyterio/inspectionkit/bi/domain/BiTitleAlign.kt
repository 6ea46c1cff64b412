/*
 * Title alignment options, each paired with its wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/** 标题对齐方式。 */
enum class BiTitleAlign(val wire: String) {
    Left("left"),
    Center("center");

    companion object {
        /**
         * Null or unmatched input returns null instead of throwing.
         */
        fun of(value: String?): BiTitleAlign? = values().firstOrNull { it.wire == value }
    }
}
