/*
 * Five preview card states with wire strings; `of` matches exactly and gives null for null or
 * unknown text.
 */
package com.cyterio.inspectionkit.bi.domain

/** 预览卡状态（线值）。 */
enum class BiPreviewCardState(val wire: String) {
    Unchanged("unchanged"),
    Added("added"),
    Updated("updated"),
    Moved("moved"),
    Removed("removed");

    companion object {
        fun of(value: String?): BiPreviewCardState? = entries.firstOrNull { it.wire == value }
    }
}
