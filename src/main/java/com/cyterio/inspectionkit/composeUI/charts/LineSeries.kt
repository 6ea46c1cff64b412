/*
 * One named, colored line whose values are nullable floats, so entries may be null.
 */
package com.cyterio.inspectionkit.composeUI.charts

import androidx.compose.ui.graphics.Color

data class LineSeries(
    val name: String,
    val values: List<Float?>,
    val color: Color
)
