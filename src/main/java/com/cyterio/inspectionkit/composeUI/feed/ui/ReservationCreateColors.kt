/*
 * Holds four fixed, fully opaque ARGB colors: a page background, two text shades and a blue
 * accent.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

internal object ReservationCreateColors {
    val PageBackground = Color(0xFFF4F7FC)
    val PrimaryText = Color(0xFF111827)
    val SecondaryText = Color(0xFF64748B)
    val Blue = Color(0xFF0066FF)
}
