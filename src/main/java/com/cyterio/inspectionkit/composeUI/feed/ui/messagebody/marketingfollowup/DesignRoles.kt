/*
 * Named, fully opaque ARGB colors grouped by role (text, background, border, interactive, status).
 * Composables such as CustomerMessageWell use these instead of inline hex values.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.ui.graphics.Color

object DesignRoles {
    val TextPrimary = Color(0xFF1F2937)
    val TextSecondary = Color(0xFF64748B)
    val TextTertiary = Color(0xFF94A3B8)
    val TextInverse = Color(0xFFFFFFFF)
    val BgSurface = Color(0xFFFFFFFF)
    val BgSunken = Color(0xFFF1F5F9)
    val BorderDefault = Color(0xFFE2E8F0)
    val BorderStrong = Color(0xFFCED1D9)
    val Interactive = Color(0xFF2669DB)
    val StatusDanger = Color(0xFFE0463D)
}
