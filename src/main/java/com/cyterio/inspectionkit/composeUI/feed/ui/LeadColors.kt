/*
 * Fixed, fully opaque ARGB colors kept as named constants for screens to share.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

object LeadColors {
    val PageBackground = Color(0xFFEAF2FC)
    val PrimaryText = Color(0xFF111827)
    val MutedText = Color(0xFF94A3B8)
    val SectionText = Color(0xFF64748B)
    val Blue = Color(0xFF2F6FDB)
}
