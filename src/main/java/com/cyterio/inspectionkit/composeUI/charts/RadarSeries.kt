/*
 * One named, colored radar series that holds non-null float values.
 */
package com.cyterio.inspectionkit.composeUI.charts

import androidx.compose.ui.graphics.Color

data class RadarSeries(
    val name: String,
    val values: List<Float>,
    val color: Color
)
