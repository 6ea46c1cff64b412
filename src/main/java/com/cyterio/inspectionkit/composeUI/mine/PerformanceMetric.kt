/*
 * Holds one metric tile's display data: a label, an integer value, two colors and an integer icon.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.compose.ui.graphics.Color

data class PerformanceMetric(
    val label: String,
    val value: Int,
    val color: Color,
    val tint: Color,
    val icon: Int,
)
