/*
 * Fixed opaque ARGB palette for the notification settings UI: page and section backgrounds,
 * divider, two text tones, a muted icon tint and switch on and off colors.
 */
package com.cyterio.inspectionkit.composeUI.notification.ui

import androidx.compose.ui.graphics.Color

internal object NotificationSettingsColors {
    val PageBackground = Color(0xFFF5F5F5)
    val SectionBackground = Color(0xFFF2F2F4)
    val Divider = Color(0xFFEDEEF1)
    val TextPrimary = Color(0xFF1F2937)
    val TextSecondary = Color(0xFF9AA2AE)
    val IconMuted = Color(0xFF8F96A3)
    val SwitchOn = Color(0xFF34C759)
    val SwitchOff = Color(0xFFE6E8EC)
}
