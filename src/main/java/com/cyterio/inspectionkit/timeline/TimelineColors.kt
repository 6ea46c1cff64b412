/*
 * Named colour constants for timeline text; Text is the default span colour.
 */
package com.cyterio.inspectionkit.timeline

import androidx.compose.ui.graphics.Color

object TimelineColors {
    val Text = Color(0xFF5A5B5C)
    val Success = Color(0xFF2BB72B)
    val Warning = Color(0xFFFF7404)
    val Danger = Color(0xFFB72020)
    val Notice = Color(0xFFABAC35)
    val Info = Color(0xFF1683FF)
}
