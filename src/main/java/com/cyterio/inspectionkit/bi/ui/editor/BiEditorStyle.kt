/*
 * Checks chart style values, lists the parts of a chart that can be colored, and edits the
 * per-series color map. biStyleProblem checks the left and right value-axis ranges. biColorTargets
 * compiles the chart model from a result to find colorable keys. biWithSeriesColor edits
 * seriesColors and passes the outcome through biStyleOrNull, so an empty style is stored as null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiColor
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiValueAxisStyle
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.chart.BiChartModel
import com.cyterio.inspectionkit.bi.domain.chart.biChartModel

// 样式纯逻辑。

/** 可上色目标的最多个数。 */
private const val kMaxTargets = 12

/**
 * 轴范围有效性：最小、最大都设了且最小 ≥ 最大时返说明，否则 null。
 */
private fun rangeProblem(name: String, axis: BiValueAxisStyle?): String? {
    // Either bound unset means no range to check.
    val min = axis?.min ?: return null
    val max = axis.max ?: return null
    // Equal bounds are rejected too, e.g. min 5 and max 5.
    return if (min < max) null else "${name}的最小值要小于最大值"
}

/** 样式有效性 —— 依次查纵轴、右轴范围，返首个问题或 null。 */
fun biStyleProblem(style: BiVizStyle?): String? =
    rangeProblem("纵轴", style?.axes?.y) ?: rangeProblem("右轴", style?.axes?.y2)

/**
 * 有效则用，空（无效果）归 null。
 */
fun biStyleOrNull(style: BiVizStyle): BiVizStyle? = style.takeUnless(BiVizStyle::isEmpty)

/**
 * 可上色目标（键 + 名称 + 当前色），取自按 [result] 编译出的图表模型；无结果或无模型时返空，最多 [kMaxTargets] 个。
 */
fun biColorTargets(viz: BiVizSpec.Chart, result: BiQueryResult?, palette: BiPalette?): List<BiColorTarget> {
    // The model is built from the actual result and palette, so target keys and colors match what
    // is drawn.
    val model = result?.let { biChartModel(viz, it, palette) } ?: return emptyList()
    val all = when (model) {
        is BiChartModel.Pie -> model.slices.map { BiColorTarget(it.key, it.name, it.color) }
        is BiChartModel.Cartesian -> model.series.map { BiColorTarget(it.key, it.name, it.color) }
        is BiChartModel.Radar -> model.series.map { BiColorTarget(it.key, it.name, it.color) }
        is BiChartModel.Pyramid -> model.series.map { BiColorTarget(it.key, it.name, it.color) }
    }
    // Only the first 12 targets are offered.
    return all.take(kMaxTargets)
}

/**
 * 设某目标的颜色（写入多系列上色表）；[color] 为 null 即删那条。
 * 上色表清空归 null；原本无样式时新建 [BiVizStyle]；结果为空样式时归 null。
 */
fun biWithSeriesColor(style: BiVizStyle?, key: String, color: BiColor?): BiVizStyle? {
    // Removing first then adding replaces an existing color; a null color leaves the entry
    // deleted.
    val next = ((style?.seriesColors ?: emptyMap()) - key).let { if (color != null) it + (key to color) else it }
    // An empty map is stored as null, and a style left with nothing set becomes null.
    return biStyleOrNull((style ?: BiVizStyle()).copy(seriesColors = next.ifEmpty { null }))
}
