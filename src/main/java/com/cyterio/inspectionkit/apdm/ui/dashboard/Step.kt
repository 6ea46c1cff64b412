package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Describes one step entry by its icon, title and note. The accent flag is opt-in and defaults to
 * false.
 */
internal data class Step(
    val icon: ImageVector,
    val title: String,
    val note: String,
    val accent: Boolean = false,
)
