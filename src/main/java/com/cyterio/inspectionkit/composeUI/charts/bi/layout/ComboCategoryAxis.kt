/*
 * Category-axis settings: shown or hidden, with an optional title and rotation and a time flag
 * that defaults to false.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboCategoryAxis(
    val show: Boolean,
    val title: String? = null,
    val rotate: Int? = null,
    val time: Boolean = false
)
