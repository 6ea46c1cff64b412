/*
 * One drawable funnel stage; the step and overall rate texts may be null.
 */
package com.cyterio.inspectionkit.bi.domain.chart

data class BiFunnelChartStage(
    val name: String,
    val value: Double?,
    val color: String,
    val valueText: String,
    val stepText: String?,
    val overallText: String?,
)
