/*
 * Turns a chart spec and a query result into a renderable chart model, or null when any referenced
 * column cannot be resolved. biChartModel resolves every column through one lookup. Pie and donut
 * charts go to pie. Other types build categories and series in one of two ways: they pivot the
 * first measure on the seriesBy column, giving one series per group, or they make one series per
 * measure. Bar-like types end as a Cartesian model with per-axis shared units. Radar and pyramid
 * charts go through sided, which caps the series count and chooses scaling.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.biChartUnit
import com.cyterio.inspectionkit.bi.domain.biChartValue
import com.cyterio.inspectionkit.bi.domain.formatBiValue
import com.cyterio.inspectionkit.bi.domain.biSeriesTypeOf
import kotlin.math.max

/**
 * Placeholder side key used when a pyramid has only one group and no two-bucket time window can
 * supply the other side.
 */
const val kBiNoDataSide = "\u65e0\u6570\u636e"

/**
 * Ratio between the largest and smallest positive radar peaks that marks series as uneven: peaks 5
 * and 50 are uneven (50 >= 10 × 5), while 5 and 49 are not.
 */
private const val kRadarScaleSpread = 10

private fun isTimeColumn(ref: BiColumnRef): Boolean =
    ref.column.type == BiFieldType.Date || ref.column.type == BiFieldType.Datetime

private fun timeAscending(left: String, right: String): Int = biTimeOrder(left, right)

/**
 * 金字塔两侧：值标签恰为两值且出现的分组都在其中时按标签序；多组时时间列按时间升序；
 * 只有一组时按时间窗补出另一侧，否则补「无数据」。
 */
private fun pyramidSides(result: BiQueryResult, by: BiColumnRef, present: List<String>): List<String> {
    val grain = biBucketGrainOf(by.column)
    val labels = by.column.valueLabels?.keys?.toList() ?: emptyList()
    if (grain == null && labels.size == 2 && present.isNotEmpty() && present.all { it in labels }) {
        return labels
    }
    if (present.size != 1) {
        return if (grain != null || isTimeColumn(by)) present.sortedWith(::timeAscending) else present
    }
    val window = if (grain != null) biWindowBuckets(result.window, grain, 3) else emptyList()
    // A window is used only if it has exactly two buckets and one of them is the lone group, so
    // the other bucket becomes the missing side.
    if (window.size == 2 && present[0] in window) return window
    return listOf(present[0], kBiNoDataSide)
}

/**
 * 引擎类型 → 图形。按类型分支、只取各自需要的字段；柱系共用 [BiChartModel.Cartesian]，
 * 雷达与金字塔走 [sided]。
 */
fun biChartModel(
    viz: BiVizSpec.Chart,
    result: BiQueryResult,
    palette: BiPalette? = null,
): BiChartModel? {
    val lookup = biColumnLookup(result, viz.formats)
    val x = lookup(viz.x) ?: return null
    val measures = viz.series.map { lookup(it.key) }
    // If the series list is empty or any key fails to resolve, the result is null rather than a
    // partial chart.
    if (measures.isEmpty() || measures.any { it == null }) return null
    val present = measures.filterNotNull()
    if (viz.type == BiVizType.Pie || viz.type == BiVizType.Donut) {
        // Pie charts use only the first measure; any other series are ignored.
        return pie(viz, result, x, present.first(), palette)
    }
    val by = viz.seriesBy
    val categories: List<String>
    val all: List<BiChartSeries>
    if (by != null) {
        val byRef = lookup(by) ?: return null
        // With seriesBy, only the first measure is pivoted, and each pivot group becomes one
        // series named by the pivot or by the value labels.
        val pivot = biPivot(result, x, byRef, present[0])
        val groups = if (viz.type == BiVizType.Pyramid) {
            pyramidSides(result, byRef, pivot.groups)
        } else {
            pivot.groups
        }
        categories = pivot.rows.map { it.category }
        all = groups.mapIndexed { index, key ->
            seriesOf(
                viz, palette, viz.series[0], key,
                pivot.names[key] ?: biCategoryLabel(key, byRef.column.valueLabels),
                index, present[0], pivot.rows.map { it.cells[key] },
            )
        }
    } else {
        // Without seriesBy, categories follow result row order, and each measure becomes a series
        // with its configured name or the column label.
        categories = result.rows.map { biCategoryLabel(it.getOrNull(x.index), x.column.valueLabels) }
        all = present.mapIndexed { index, ref ->
            seriesOf(
                viz, palette, viz.series[index], viz.series[index].key,
                viz.series[index].name ?: biText(ref.column.label),
                index, ref, result.rows.map { it.getOrNull(ref.index) },
            )
        }
    }
    // Any measure carrying a side marks the chart as blended, which forces the legend on.
    val blended = present.any { it.column.side != null }
    if (viz.type != BiVizType.Radar && viz.type != BiVizType.Pyramid) {
        val left = all.filter { it.axis == BiAxisSide.Left }
        val right = all.filter { it.axis == BiAxisSide.Right }
        // Stacking is set only for StackedBar. The right unit is set only when a right-axis series
        // exists. The legend shows for several series or a blended chart. The last flag marks a
        // date or datetime x column.
        return BiChartModel.Cartesian(
            viz.type, categories, all, viz.type == BiVizType.StackedBar,
            BiChartUnits(sharedUnit(left), if (right.isNotEmpty()) sharedUnit(right) else null),
            all.size > 1 || blended, isTimeColumn(x),
        )
    }
    // split tells sided whether the series came from a seriesBy pivot.
    return viz.type.sided(categories, all, blended, split = by != null)
}

private fun pie(
    viz: BiVizSpec.Chart,
    result: BiQueryResult,
    x: BiColumnRef,
    measure: BiColumnRef,
    palette: BiPalette?,
): BiChartModel {
    var total = 0.0
    for (row in result.rows) {
        val value = BiJs.numberOf(row.getOrNull(measure.index))
        // Negative values still lower the total text, whereas slice sizes below are clamped to
        // zero.
        if (value.isNaN().not()) total += value
    }
    val slices = result.rows.mapIndexed { index, row ->
        val rawName = biCategoryLabel(row.getOrNull(x.index))
        BiPieSlice(
            key = rawName,
            name = biCategoryLabel(row.getOrNull(x.index), x.column.valueLabels),
            value = max(biChartValue(row.getOrNull(measure.index), measure.format) ?: 0.0, 0.0),
            label = formatBiValue(row.getOrNull(measure.index), measure.format),
            color = biSeriesColor(viz.style, palette, rawName, index),
        )
    }
    return BiChartModel.Pie(
        slices,
        total = formatBiValue(total, measure.format),
        unit = biChartUnit(measure.format),
    )
}

/**
 * axis defaults to Left; values and labels run parallel to cells, one entry per category.
 */
private fun seriesOf(
    viz: BiVizSpec.Chart,
    palette: BiPalette?,
    entry: BiVizSeries,
    key: String,
    name: String,
    index: Int,
    measure: BiColumnRef,
    cells: List<Any?>,
) = BiChartSeries(
    key = key,
    name = name,
    type = biSeriesTypeOf(viz, entry),
    axis = entry.axis ?: BiAxisSide.Left,
    color = biSeriesColor(viz.style, palette, key, index),
    values = cells.map { biChartValue(it, measure.format) },
    labels = cells.map { formatBiValue(it, measure.format) },
    format = measure.format,
)

/** 序列峰值：空值按 0 计，且不低于 0 */
private fun peak(series: BiChartSeries): Double =
    max(0.0, series.values.maxOfOrNull { it ?: 0.0 } ?: 0.0)

private fun BiVizType.sided(
    categories: List<String>,
    all: List<BiChartSeries>,
    blended: Boolean,
    split: Boolean,
): BiChartModel {
    // Radar keeps at most 5 series and pyramid at most 2, and the dropped count is reported as
    // hidden; series types are forced to line or bar.
    val cap = if (this == BiVizType.Radar) 5 else 2
    val series = all.take(cap).map { series ->
        series.copy(type = if (this == BiVizType.Radar) BiSeriesType.Line else BiSeriesType.Bar)
    }
    // Units are shared only across the series that were kept.
    val units = BiChartUnits(sharedUnit(series), null)
    val hidden = all.size - series.size
    if (this == BiVizType.Pyramid) {
        return BiChartModel.Pyramid(categories, series, units, legend = false, hidden = hidden)
    }
    val peaks = series
        .map { peak(it) }
        .filter { it > 0.0 }
    // Series count as uneven when their units differ or their positive peaks spread by the radar
    // ratio; all-zero series are excluded from the peak check.
    val uneven = series.map { biChartUnit(it.format) }.toSet().size > 1 ||
        (peaks.size > 1 && peaks.max() >= kRadarScaleSpread * peaks.min())
    // Per-series scaling applies only when the series are separate measures, not pivot groups.
    val confine = split.not() && uneven
    return BiChartModel.Radar(
        categories, series, units,
        legend = series.size > 1 || blended,
        hidden = hidden,
        perSeries = confine,
    )
}

private fun sharedUnit(series: List<BiChartSeries>): String? {
    val units = series.map { biChartUnit(it.format) }.toSet()
    // A unit is returned only when every series agrees; mixed units or an empty list give null.
    return units.singleOrNull()
}
