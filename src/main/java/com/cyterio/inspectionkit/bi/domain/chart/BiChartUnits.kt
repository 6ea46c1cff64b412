/*
 * Pairs optional left and right unit strings; either side may be null.
 */
package com.cyterio.inspectionkit.bi.domain.chart

data class BiChartUnits(
    val left: String?,
    val right: String?,
)
