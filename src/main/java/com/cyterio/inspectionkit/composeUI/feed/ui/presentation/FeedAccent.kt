/*
 * Defines a fixed palette of accent colors for feed items, with each entry carrying its Compose
 * color as an ARGB literal.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.presentation

import androidx.compose.ui.graphics.Color

enum class FeedAccent(val color: Color) {
    Blue(Color(0xFF2D82F8)),
    Green(Color(0xFF34C759)),
    Amber(Color(0xFFF59E0B)),
    Red(Color(0xFFFF3B30)),
    Purple(Color(0xFF8B5CF6)),
    Teal(Color(0xFF14B8A6)),
    Grey(Color(0xFF8E8E93));
}
