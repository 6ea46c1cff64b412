/*
 * Holds a fixed set of Compose colors for the assignee picker; being private, the object is
 * reachable only from inside this file.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

private object AssigneePickerColors {
    val Primary = Color(0xFF0B7DFF)
    val PrimaryText = Color(0xFF172033)
    val SecondaryText = Color(0xFF6F7B8D)
    val MutedText = Color(0xFF8D97A8)
    val Divider = Color(0xFFE5EAF1)
    val OptionBackground = Color(0xFFF4F6FA)
}
