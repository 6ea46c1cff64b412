/*
 * Computes KPI tile readings and card sizes for a BI dashboard. biKpiReading finds a column by key
 * in the current result and reads it from the first row. When previous-period comparison is set
 * and data exists, it also reads the previous value and derives a delta and whether that delta
 * counts as good. For sizing, biKpiGroupLines splits tiles into lines, and biKpiGroupPx turns
 * those lines into a pixel height. biCardRows and biCardHeight use that height for KPI groups and
 * fall back to per-kind row counts otherwise; every size passes through the injected rpx
 * converter.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiDeltaDirection
import com.cyterio.inspectionkit.bi.domain.BiDeltaTrend
import com.cyterio.inspectionkit.bi.domain.BiDraftResult
import com.cyterio.inspectionkit.bi.domain.BiFormatSpec
import com.cyterio.inspectionkit.bi.domain.BiKpiCompare
import com.cyterio.inspectionkit.bi.domain.BiKpiStyle
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.biDelta
import com.cyterio.inspectionkit.bi.domain.formatBiValue

/**
 * KPI 布局与读数的纯逻辑。
 *
 * rpx 以 (Number)->Float 注入，默认按原值转 Float。
 */

/** KPI 磁贴高：66rpx。 */
private const val kBiKpiTilePx: Int = 66
/** 带对比增量时磁贴额外高度：26rpx。 */
private const val kBiKpiDeltaPx: Int = 26
/** KPI 磁贴间距 12rpx。 */
const val kBiKpiGapPx: Int = 12
/** 单 KPI 磁贴最小宽 140rpx。 */
const val kBiKpiTileMinPx: Int = 140
/** 卡片 chrome 高度：96rpx。 */
private const val kBiCardChromePx: Int = 96

/** 读取 KPI 当前值，按需与上一周期比较并计算增量。 */
fun biKpiReading(
    result: BiDraftResult,
    key: String,
    format: BiFormatSpec?,
    compare: BiKpiCompare?,
    look: BiKpiStyle,
): BiKpiReading? {
    val formats = format?.let { mapOf(key to it) }
    // Returns null when the key matches no column of the current result; only the first row is
    // read, so an empty result yields a null current value.
    val ref = biColumnLookup(result.current, formats)(key) ?: return null
    val current = result.current.rows.firstOrNull()?.getOrNull(ref.index)
    val previous = result.previous
    val previousRef = if (compare == BiKpiCompare.PreviousPeriod && previous != null) {
        biColumnLookup(previous, formats)(key)
    } else {
        null
    }
    // True only when comparison is PreviousPeriod, a previous result exists and that result also
    // has the column.
    val hasPrevious = previousRef != null && previous != null
    val previousValue = if (hasPrevious) {
        previous!!.rows.firstOrNull()?.getOrNull(previousRef!!.index)
    } else {
        null
    }
    val delta = if (hasPrevious && look.showDelta) biDelta(current, previousValue, ref.format) else null
    // Stays false whenever no delta was computed, for example when showDelta is off.
    val good = delta != null && if (look.deltaGoodWhen == BiDeltaDirection.Up) {
        delta.trend == BiDeltaTrend.Up
    } else {
        delta.trend == BiDeltaTrend.Down
    }
    return BiKpiReading(ref, current, hasPrevious, previousValue, formatBiValue(current, ref.format), delta, good)
}

/** 把 count 个 KPI 按可用宽分行；余数分给靠前的行。 */
fun biKpiGroupLines(count: Int, width: Float, gap: Float, minTile: Float): List<Int> {
    if (count <= 0) return emptyList()
    // Example: width 600, gap 12, minTile 140 gives floor(612 / 152) = 4 tiles per line, and never
    // fewer than 1.
    val perRow = kotlin.math.max(1, kotlin.math.floor((width + gap) / (minTile + gap)).toInt())
    // With count 10: ceil(10 / 4) = 3 lines, base 3, rem 1, so the lines are [4, 3, 3].
    val lines = kotlin.math.ceil(count.toDouble() / kotlin.math.min(count, perRow)).toInt()
    val base = count / lines
    val rem = count % lines
    return (0 until lines).map { line -> base + if (line < rem) 1 else 0 }
}

/** KPI 组的表格视图：每项一行（指标名、格式化值）；任一列缺失时返回 null。 */
fun biTableOfKpiGroup(viz: BiVizSpec.KpiGroup, result: BiQueryResult): BiTableModel? {
    val rows = viz.items.map { item ->
        val ref = biColumnLookup(
            result,
            item.format?.let { mapOf(item.value to it) },
        )(item.value) ?: return null
        val value = result.rows.firstOrNull()?.getOrNull(ref.index)
        // Falls back to the column's label when the item has no name.
        Triple(item.name ?: biText(ref.column.label), value, formatBiValue(value, ref.format))
    }
    val headers = listOf("指标", "数值")
    return BiTableModel(
        header = headers,
        body = rows.map { listOf(it.first, it.third) },
        raw = rows.map { listOf(it.first, it.second) },
        align = listOf(BiColumnAlign.Left, BiColumnAlign.Right),
        totals = headers.map { "" },
    )
}

/**
 * Returns null for non-KPI-group specs, a non-positive width or zero items; otherwise the height
 * is chrome, plus one tile per line, plus a gap between lines.
 */
fun biKpiGroupPx(viz: BiVizSpec, width: Float, rpx: (Number) -> Float = { it.toFloat() }): Float? {
    if (viz !is BiVizSpec.KpiGroup || width <= 0f) return null
    val gap = rpx(kBiKpiGapPx)
    // 左右各留 14rpx 内边距
    val contentW = width - rpx(14) * 2
    val lines = biKpiGroupLines(
        count = viz.items.size, width = contentW, gap = gap, minTile = rpx(kBiKpiTileMinPx),
    )
    if (lines.isEmpty()) return null
    // Example with identity rpx, compare set and 3 lines: 96 + 3 × 92 + 2 × 12 = 396.
    val tile = if (viz.compare != null) rpx(kBiKpiTilePx + kBiKpiDeltaPx) else rpx(kBiKpiTilePx)
    return rpx(kBiCardChromePx) + lines.size * tile + (lines.size - 1) * gap
}

/** 卡片占用的网格行数；KPI 组按实际像素高折算（每行 80）。 */
fun biCardRows(viz: BiVizSpec, width: Float, rpx: (Number) -> Float = { it.toFloat() }): Int {
    val base = kBiCardKindRows.getValue(biCardKind(viz))
    val kpiPx = biKpiGroupPx(viz, width, rpx)
    if (kpiPx != null) {
        // Adds 12 to the height, converts at 80 per row and rounds up (396 becomes ceil(408 / 80)
        // = 6), but never goes below the Kpi kind's row count.
        return maxOf(kBiCardKindRows.getValue(BiCardKind.Kpi), kotlin.math.ceil((kpiPx + 12) / 80f).toInt())
    }
    return base
}

/** 卡片高度：KPI 组取像素高向上取整，其它按行数换算。 */
fun biCardHeight(viz: BiVizSpec, width: Float, rpx: (Number) -> Float = { it.toFloat() }): Int {
    // KPI groups take their rounded-up pixel height; every other spec takes the height of its
    // kind's row count.
    biKpiGroupPx(viz, width, rpx)?.let { return kotlin.math.ceil(it).toInt() }
    return biRowsHeight(kBiCardKindRows.getValue(biCardKind(viz)))
}
