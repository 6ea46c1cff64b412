package com.cyterio.inspectionkit.composeUI.charts.bi.layout

/** One stage of a funnel chart. */
internal data class FunnelStage(
    val name: String, val value: Double?, val color: String,
    val valueText: String, val stepText: String?, val overallText: String?,
)
