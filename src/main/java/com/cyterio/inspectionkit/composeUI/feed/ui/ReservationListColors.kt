/*
 * Holds fixed colors for the reservation list screen; each ARGB value begins with FF, so every
 * color is fully opaque.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.ui.graphics.Color

internal object ReservationListColors {
    val primary = Color(0xFF1677FF)
    val pageBackground = Color(0xFFF5F7FB)
    val primaryText = Color(0xFF172033)
    val secondaryText = Color(0xFF526071)
    val mutedText = Color(0xFF98A3B3)
    val infoLabelText = Color(0xFFA4ADBA)
    /**
     * Same value as primaryText but a separate field, so each must be changed on its own.
     */
    val infoValueText = Color(0xFF172033)
    val placeholder = Color(0xFFA8B2C1)
}
