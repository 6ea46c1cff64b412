package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiVizType

/**
 * The chart model, one variant per chart family.
 */
sealed class BiChartModel {

    /** category / x-y plots. */
    data class Cartesian(
        val type: BiVizType,
        val categories: List<String>,
        val series: List<BiChartSeries>,
        val stacked: Boolean,
        val units: BiChartUnits,
        val legend: Boolean,
        val timeAxis: Boolean
    ) : BiChartModel()

    /** pie / donut — proportion of a whole. */
    data class Pie(
        val slices: List<BiPieSlice>,
        val total: String,
        val unit: String?
    ) : BiChartModel()

    /** 金字塔 — pyramid chart. */
    data class Pyramid(
        val categories: List<String>,
        val series: List<BiChartSeries>,
        val units: BiChartUnits,
        val legend: Boolean,
        val hidden: Int
    ) : BiChartModel()

    /** 雷达 — spokes (categories) × series on concentric rings. */
    data class Radar(
        val categories: List<String>,
        val series: List<BiChartSeries>,
        val units: BiChartUnits,
        val legend: Boolean,
        val hidden: Int,
        val perSeries: Boolean
    ) : BiChartModel()
}
