/*
 * Display styling for one level: label text, foreground colour and background colour, private to
 * this file.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.graphics.Color

private data class DefectiveLevelStyle(
    val label: String,
    val color: Color,
    val backgroundColor: Color
)
