/*
 * Fixed ARGB colors for the maintenance plan page: background, group divider, primary and
 * secondary text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.graphics.Color

private object MaintenancePlanColors {
    val PageBackground = Color(0xFFEAF2FC)
    val GroupDivider = Color(0xFFCAD8E9)
    val PrimaryText = Color(0xFF172233)
    val SecondaryText = Color(0xFF7B8492)
}
