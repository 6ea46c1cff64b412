/*
 * Keeps the lead-create screens' colors as constant values in one object that every screen reads.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

/** Shared palette for the lead-create screens. */
internal object LeadCreateColors {
    /**
     * Each literal is 0xAARRGGBB; the leading FF alpha byte makes every color fully opaque.
     */
    val primary = Color(0xFF0B7DFF)
    val primaryText = Color(0xFF172033)
    val sectionTitle = Color(0xFF40516C)
    val secondaryText = Color(0xFF6F7B8D)
    val mutedText = Color(0xFF8D97A8)
    val placeholder = Color(0xFFA4AEC0)
    val pageBackground = Color(0xFFF3F6FA)
    val divider = Color(0xFFE5EAF1)
    val danger = Color(0xFFE3443E)
    val optionBackground = Color(0xFFF4F6FA)
}
