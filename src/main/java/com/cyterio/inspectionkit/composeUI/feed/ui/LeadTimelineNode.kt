/*
 * Describes one timeline marker's look: optional vector or resource icons, background and
 * foreground colours, and an outline flag.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class LeadTimelineNode(
    val icon: ImageVector?,
    val iconRes: Int? = null,
    val background: Color,
    val foreground: Color,
    val outlined: Boolean = false,
) {
    /**
     * False only when both icon sources are null.
     */
    val hasIcon: Boolean
        get() = icon != null || iconRes != null
}
