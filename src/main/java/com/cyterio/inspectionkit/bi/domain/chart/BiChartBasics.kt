/*
 * Stateless helpers that charts share for resolving text, colors, columns, category labels and
 * time axes. biColumnLookup turns a column key into a BiColumnRef, whose index biPivot uses to
 * read x, series and measure cells from each row. biPivot passes those cells through
 * biCategoryLabel, which maps null and empty cells to the shared empty label, and uses biTimeOrder
 * to sort time axes. biEpochDay parses window edges and bucketOf labels each day, and
 * biWindowBuckets combines the two into a period axis. Palette choice falls from the chart style
 * to the dashboard to the default.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiDateWindow
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiFormatSpec
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiLocalizedText
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiResultColumn
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyle
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.biColumnFormatWith
import com.cyterio.inspectionkit.bi.domain.biLabelledCell
import com.cyterio.inspectionkit.bi.domain.kBiDefaultPalette
import com.cyterio.inspectionkit.bi.domain.kBiPaletteColors

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.LinkedHashMap
import java.util.TimeZone

// region domain/chart — 图表共享基础
//
// 图表共用的小型无状态助手：本地化文本解析、色板解析、列查找、类目标签、
// 透视 / 时间序列工具以及时间桶计算。

/**
 * 空类目标签 — 维度列中 null / 空字符串单元格的归类。
 */
const val kBiEmptyCategory = "(空)"

/* ---------------------------------------------------------------------------
 * Localized-text helpers
 * ------------------------------------------------------------------------- */

/** 解析 BiLocalizedText：取中文，为空时回退英文。 */
fun biText(text: BiLocalizedText): String = text.zh.ifEmpty { text.en }

/**
 * The extension compiles to a static method taking the same single BiLocalizedText argument as the
 * top-level biText, so it needs its own JVM name to avoid a signature clash.
 */
@JvmName("biTextOf")
fun BiLocalizedText.biText(): String = biText(this)

/* ---------------------------------------------------------------------------
 * Palette resolution
 * ------------------------------------------------------------------------- */

/** 有效色板：图样式 → 看板 → kBiDefaultPalette。 */
fun biEffectivePalette(style: BiVizStyle?, dashboardPalette: BiPalette?): BiPalette =
    style?.palette ?: dashboardPalette ?: kBiDefaultPalette

/** 系列 / 切片颜色——显式 `style.seriesColors[key]` 赢，否则色板索引环绕颜色。 */
fun biSeriesColor(
    style: BiVizStyle?,
    dashboardPalette: BiPalette?,
    key: String,
    index: Int,
): String {
    // An explicit per-key color overrides the palette even when a palette is set at either level.
    val direct = style?.seriesColors?.get(key)
    if (direct != null) return direct.hex
    // getValue throws if the resolved palette has no entry in kBiPaletteColors.
    val colors = kBiPaletteColors.getValue(biEffectivePalette(style, dashboardPalette))
    // Colors wrap around, so index 7 over a five-color palette picks colors[2].
    return colors[index % colors.size].hex
}

/* ---------------------------------------------------------------------------
 * Column lookup / categories
 * ------------------------------------------------------------------------- */

/** 按键查找结果列并应用 formats 中的格式覆盖；找不到时返回 null。 */
fun biColumnLookup(
    result: BiQueryResult,
    formats: Map<String, BiFormatSpec>?,
): (String) -> BiColumnRef? = { key ->
    val index = result.columns.indexOfFirst { it.key == key }
    if (index < 0) null
    else {
        // The index is the position in result.columns, which callers use to read the matching cell
        // from each row; if keys repeat, the first match wins.
        val column = result.columns[index]
        BiColumnRef(
            column = column,
            index = index,
            format = biColumnFormatWith(column, formats?.get(key)),
        )
    }
}

/** 维度单元格格式化为类目标签：null/空 → `(空)`；布尔 → 是/否。 */
fun biCategoryLabel(cell: Any?, valueLabels: Map<String, String>? = null): String {
    // Null and empty strings are checked before value labels, so a dictionary entry can never
    // rename the empty category.
    if (cell == null || (cell is String && cell.isEmpty())) return kBiEmptyCategory
    if (cell is Boolean) return if (cell) "是" else "否"
    // Only cells that are neither empty nor Boolean go through the valueLabels dictionary.
    return BiJs.stringOf(biLabelledCell(cell, valueLabels))
}

/* ---------------------------------------------------------------------------
 * Chronological axis — ISO time buckets order lexicographically; the empty
 * category sorts last.
 * ------------------------------------------------------------------------- */

private const val kDayMillis = 86400000L
/**
 * Matches keys like "created__month", capturing the grain name after the final double underscore.
 */
private val kGrainSuffix = Regex("__(day|week|month|quarter|year)$")
/**
 * Anchored so that only a bare YYYY-MM-DD parses; a trailing time part fails.
 */
private val kDay = Regex("^(\\d{4})-(\\d{2})-(\\d{2})$")

private fun isTime(ref: BiColumnRef): Boolean =
    ref.column.type == BiFieldType.Date || ref.column.type == BiFieldType.Datetime

/**
 * 时间轴排序：按字典序，`(空)` 排在最后。
 */
fun biTimeOrder(left: String, right: String): Int {
    // Equality is checked first, so two empty categories compare as 0 rather than each sorting
    // after the other.
    if (left == right) return 0
    if (left == kBiEmptyCategory) return 1
    if (right == kBiEmptyCategory) return -1
    // Plain string comparison puts ISO labels such as "2024-03" or "2024-Q2" in time order.
    return if (left < right) -1 else 1
}

/**
 * 长格式 x × by × value 透视工具。
 * 行键（和类目顺序）按 x 维度、系列键（和序列顺序）按 `by` 维度，均保持首次出现顺序；
 * `by` 标签走字典（valueLabels）。
 * 时间轴 x 按时间顺序排序。
 */
fun biPivot(
    result: BiQueryResult,
    x: BiColumnRef,
    by: BiColumnRef,
    measure: BiColumnRef,
): BiPivot {
    val keys = ArrayList<String>()
    val labels = LinkedHashMap<String, String>()
    val rowsMap = LinkedHashMap<String, BiPivotRow>()
    for (row in result.rows) {
        // The raw label, without value labels, is the grouping key, so distinct raw values stay
        // distinct even if the dictionary maps them to the same text.
        val category = biCategoryLabel(row.getOrNull(x.index))
        val key = biCategoryLabel(row.getOrNull(by.index))
        // Series keys keep their first-seen order, and each display label is computed only once
        // per key.
        if (!labels.containsKey(key)) {
            labels[key] = biCategoryLabel(row.getOrNull(by.index), by.column.valueLabels)
            keys.add(key)
        }
        // The first row of a category creates its entry with the labelled text and the raw x cell.
        val rowEntry = rowsMap.getOrPut(category) {
            BiPivotRow(
                biCategoryLabel(row.getOrNull(x.index), x.column.valueLabels),
                row.getOrNull(x.index),
                LinkedHashMap(),
            )
        }
        // If a category and series pair repeats, the later row's measure overwrites the earlier
        // one.
        rowEntry.cells[key] = row.getOrNull(measure.index)
    }
    var rowsList = rowsMap.values.toList()
    // sortedWith is stable, so rows with equal categories keep their first-seen order.
    if (isTime(x)) rowsList = rowsList.sortedWith(Comparator { a, b -> biTimeOrder(a.category, b.category) })
    return BiPivot(keys, labels, rowsList)
}

/* ---------------------------------------------------------------------------
 * Period buckets — bucket axis over a date window, snapped to a time grain.
 * ------------------------------------------------------------------------- */

/** 列的时间桶粒度：取键后缀 __<grain>；无后缀的 Date 列按日，其余返回 null。 */
fun biBucketGrainOf(column: BiResultColumn): BiTimeGrain? {
    val suffix = kGrainSuffix.find(column.key)
    // A suffix wins over the column type, so a Datetime key ending "__week" buckets by week.
    if (suffix != null) return BiTimeGrain.of(suffix.groupValues[1])
    // A Datetime column without a suffix returns null.
    return if (column.type == BiFieldType.Date) BiTimeGrain.Day else null
}

/** UTC epoch days of a `YYYY-MM-DD` string; null when it doesn't parse or isn't a valid date. */
fun biEpochDay(text: String): Long? {
    val m = kDay.find(text) ?: return null
    val y = m.groupValues[1].toInt()
    val mo = m.groupValues[2].toInt()
    val d = m.groupValues[3].toInt()
    // Month range and a lower day bound are checked here; the upper bound depends on the month.
    if (mo !in 1..12 || d < 1) return null
    val cal = GregorianCalendar(TimeZone.getTimeZone("UTC"))
    // Clearing zeroes the time fields, so the millis fall exactly on UTC midnight.
    cal.clear()
    // Setting day 1 first lets getActualMaximum report the month's length, so "2024-02-30" returns
    // null because February 2024 has 29 days.
    cal.set(y, mo - 1, 1)
    if (d > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) return null
    cal.set(Calendar.DAY_OF_MONTH, d)
    // floorDiv keeps days before 1970 correct: "1969-12-31" gives -1, not 0.
    return Math.floorDiv(cal.timeInMillis, kDayMillis)
}

/**
 * Single digits gain a leading zero, so 3 becomes "03".
 */
private fun pad(n: Int): String = n.toString().padStart(2, '0')

/** epoch day → the grain bucket label. */
private fun bucketOf(epochDay: Long, grain: BiTimeGrain): String {
    val cal = GregorianCalendar(TimeZone.getTimeZone("UTC"))
    cal.timeInMillis = epochDay * kDayMillis
    val y = cal.get(Calendar.YEAR)
    val mo = cal.get(Calendar.MONTH)
    return when (grain) {
        BiTimeGrain.Day -> dayLabel(cal)
        BiTimeGrain.Week -> {
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so (dow+5)%7 is 0 for Monday and 6 for
            // Sunday, which steps back to that week's Monday.
            cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7)) // Monday
            dayLabel(cal)
        }
        BiTimeGrain.Month -> "$y-${pad(mo + 1)}"
        // MONTH is zero-based, so May (4) gives Q2.
        BiTimeGrain.Quarter -> "$y-Q${mo / 3 + 1}"
        BiTimeGrain.Year -> y.toString()
    }
}

private fun dayLabel(cal: Calendar): String =
    "${cal.get(Calendar.YEAR)}-${pad(cal.get(Calendar.MONTH) + 1)}-${pad(cal.get(Calendar.DAY_OF_MONTH))}"

/**
 * Bucket axis over a date window, snapped to `grain` buckets, at most `limit`
 * entries. Empty when there is no window or either edge doesn't parse.
 * Consecutive days falling in the same bucket are collapsed into one entry.
 */
fun biWindowBuckets(window: BiDateWindow?, grain: BiTimeGrain, limit: Int): List<String> {
    if (window == null) return emptyList()
    val from = biEpochDay(window.from) ?: return emptyList()
    val to = biEpochDay(window.to) ?: return emptyList()
    val buckets = ArrayList<String>()
    var e = from
    // The limit caps the number of buckets, not days. Stepping one day at a time means work grows
    // with the window's length until the cap is hit. If from is after to, or limit is 0 or less,
    // the result is empty.
    while (e <= to && buckets.size < limit) {
        val bucket = bucketOf(e, grain)
        // Only the newest bucket is compared. With the Month grain, 2024-01-30 to 2024-02-02 gives
        // ["2024-01", "2024-02"].
        if (buckets.lastOrNull() != bucket) buckets.add(bucket)
        e += 1
    }
    return buckets
}

/** 时间粒度的显示名称。 */
val kBiGrainLabels: Map<BiTimeGrain, String> = mapOf(
    BiTimeGrain.Day to "按日",
    BiTimeGrain.Week to "按周",
    BiTimeGrain.Month to "按月",
    BiTimeGrain.Quarter to "按季度",
    BiTimeGrain.Year to "按年",
)

/** 图表类型的显示名称。 */
val kBiVizTypeLabels: Map<BiVizType, String> = mapOf(
    BiVizType.Kpi to "指标卡",
    BiVizType.KpiGroup to "指标组",
    BiVizType.Line to "折线图",
    BiVizType.Area to "面积图",
    BiVizType.Bar to "柱状图",
    BiVizType.HorizontalBar to "条形图",
    BiVizType.StackedBar to "堆叠柱状图",
    BiVizType.Pie to "饼图",
    BiVizType.Donut to "环形图",
    BiVizType.Radar to "雷达图",
    BiVizType.Pyramid to "金字塔图",
    BiVizType.Funnel to "漏斗图",
    BiVizType.Table to "表格",
)

/**
 * 图表是否提供表格/图表切换——表格与 KPI 卡除外。
 */
fun biHasTableToggle(viz: BiVizSpec): Boolean =
    viz.type != BiVizType.Table && viz.type != BiVizType.Kpi

// endregion
