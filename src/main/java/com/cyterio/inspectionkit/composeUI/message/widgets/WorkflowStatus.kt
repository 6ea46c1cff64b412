/*
 * Maps raw workflow status strings to entries with display colors. fromRaw lowercases its input
 * before matching, so case is ignored, and null or unknown values become Pending.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.ui.graphics.Color

enum class WorkflowStatus(val rawValue: String, val color: Color) {
    Pending("pending", Color(0xFFD1D5DB)),
    InProgress("in_progress", Color(0xFF3B82F6)),
    Completed("completed", Color(0xFF22C55E));

    companion object {
        fun fromRaw(value: String?): WorkflowStatus =
            entries.firstOrNull { it.rawValue == value?.lowercase() } ?: Pending
    }
}
