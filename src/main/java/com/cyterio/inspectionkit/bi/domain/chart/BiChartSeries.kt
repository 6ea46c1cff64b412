/*
 * Holds one chart series: identity, type, axis side, color, per-point values (each may be null),
 * labels and an optional display format.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiSeriesType

data class BiChartSeries(
    val key: String,
    val name: String,
    val type: BiSeriesType,
    val axis: BiAxisSide,
    val color: String,
    val values: List<Double?>,
    val labels: List<String>,
    val format: BiDisplayFormat?,
)
