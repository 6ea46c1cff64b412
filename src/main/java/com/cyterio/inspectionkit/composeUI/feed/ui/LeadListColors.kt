/*
 * Shared colors for the lead list, given as ARGB literals where the leading 0xFF byte makes each
 * color fully opaque.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

internal object LeadListColors {
    val Primary = Color(0xFF1677FF)
    val PageBackground = Color(0xFFF5F7FB)
    val PrimaryText = Color(0xFF172033)
    val SecondaryText = Color(0xFF526071)
    val MutedText = Color(0xFF98A3B3)
    val Placeholder = Color(0xFFA8B2C1)
}
