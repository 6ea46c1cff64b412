/*
 * One labeled pyramid row that pairs a left value with a right value.
 */
package com.cyterio.inspectionkit.composeUI.charts

internal data class PyramidItem(
    val label: String,
    val left: Float,
    val right: Float
)
