/*
 * Drawable funnel: its stages plus flags for showing values and rates.
 */
package com.cyterio.inspectionkit.bi.domain.chart

data class BiFunnelModel(
    val stages: List<BiFunnelChartStage>,
    val showValues: Boolean,
    val showRates: Boolean,
)
