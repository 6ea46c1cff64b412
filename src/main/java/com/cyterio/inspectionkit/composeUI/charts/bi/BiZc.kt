/*
 * Fixed set of Compose colors used by the BI chart UI.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.Color

object BiZc {
    val background = Color(0xFFF4F6FA)
    val foreground = Color(0xFF0F172A)
    val muted = Color(0xFFEDF1F6)
    val mutedForeground = Color(0xFF64748B)
    val card = Color(0xFFFFFFFF)
    val border = Color(0xFFE2E8F0)
    val green = Color(0xFF10B981)
    val amber = Color(0xFFF59E0B)
    val red = Color(0xFFEF4444)
    /**
     * Holds the same color value as red under a separate name.
     */
    val destructive = Color(0xFFEF4444)
    val primary = Color(0xFF1A6FD8)
}
