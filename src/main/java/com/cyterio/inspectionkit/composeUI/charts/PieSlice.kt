/*
 * One named, colored pie slice that carries its own float value.
 */
package com.cyterio.inspectionkit.composeUI.charts

import androidx.compose.ui.graphics.Color

internal data class PieSlice(
    val name: String,
    val value: Float,
    val color: Color
)
