/*
 * Defines a public object of constant Compose colors that any code can read for the feed detail
 * view.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

object FeedDetailColors {
    val PageBackground = Color(0xFFF4F7FB)
    /**
     * Same value as AssigneePickerColors.PrimaryText, but the two objects are separate, so
     * changing one leaves the other untouched.
     */
    val PrimaryText = Color(0xFF172033)
    val SecondaryText = Color(0xFF475569)
    val MutedText = Color(0xFF96A3B5)
    val Divider = Color(0xFFE9EEF5)
    val Blue = Color(0xFF0B73FF)
    val BlueSoft = Color(0xFFEAF3FF)
    val Danger = Color(0xFFE6463A)
}
