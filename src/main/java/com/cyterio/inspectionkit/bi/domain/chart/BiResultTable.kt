/*
 * Turns a BI query result plus a view spec into a BiTableModel, which holds display strings, raw
 * values, per-column alignment and a totals row, and can render that model as TSV text. Table
 * views and long-form charts go through plainTable, which formats each cell through its column
 * reference and fills totals via totalsOf and totalOf. Charts with seriesBy are pivoted by biPivot
 * instead, with each part built per group. Funnel rows come from biFunnelStages. Column references
 * come from biColumnLookup, and an unresolved axis, series or table column makes those builders
 * return null, while the funnel builder always returns a model.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiDisplayFormatKind
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiKpiGroupItem
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.formatBiCell
import com.cyterio.inspectionkit.bi.domain.formatBiFunnelRate
import com.cyterio.inspectionkit.bi.domain.formatBiValue
import com.cyterio.inspectionkit.bi.domain.biFunnelStages

/**
 * Put in the first cell of a totals row: in plainTable only when column 0 is not a measure, and
 * always in the pivot totals row.
 */
private const val kTotalLabel = "合计"

/** 可加合的数值：非百分比域且不是比率型派生（__avg/__min/__max/__count_distinct）。
@formatter:off */
private val kNonAdditive =
    Regex("__(avg|min|max|count_distinct)$")
/** @formatter:on */

private val kTsvBreaks = Regex("[\\t\\r\\n]+")

/**
 * A null format counts as non-percent, so "sales" with no format is additive while "sales__avg" or
 * any Percent-formatted key is not.
 */
private fun additive(
    key: String,
    format: BiDisplayFormat?,
): Boolean =
    format?.kind != BiDisplayFormatKind.Percent &&
        !kNonAdditive.containsMatchIn(key)

/**
 * Sums the numeric cells of one column, e.g. [1, "", 2.5, null] gives 3.5 formatted with format.
 */
private fun totalOf(cells: List<Any?>, format: BiDisplayFormat?): String {
    var sum = 0.0
    var any = false
    for (v in cells) {
        // Booleans become NaN so true/false are skipped like missing cells instead of counting as
        // numbers.
        val n = if (v is Boolean) Double.NaN else BiJs.numberOf(v)
        if (v == null || v == "" || n.isInfinite() || n.isNaN()) continue
        sum += n
        any = true
    }
    // The any flag separates a column with no usable number, which gets "", from a genuine sum of
    // zero.
    return if (any) formatBiValue(sum, format) else ""
}

private fun totalsOf(result: BiQueryResult, columns: List<BiColumnRef>): List<String> =
    columns.mapIndexed { i, it ->
        when {
            // A measure in column 0 gets its sum instead of the label, so that totals row has no
            // label at all.
            it.column.role != BiFieldRole.Measure -> if (i == 0) kTotalLabel else ""
            !additive(it.column.key, it.format) -> ""
            else -> totalOf(result.rows.map { r -> r.getOrNull(it.index) }, it.format)
        }
    }

/**
 * Measures align right, every other role aligns left.
 */
private fun alignOf(ref: BiColumnRef): BiColumnAlign =
    if (ref.column.role == BiFieldRole.Measure) BiColumnAlign.Right else BiColumnAlign.Left

/** raw 与 body 同形，raw 保留原值。 */
private fun plainTable(
    result: BiQueryResult,
    columns: List<BiColumnRef>,
    names: List<String?>,
): BiTableModel =
    BiTableModel(
        header = columns.mapIndexed { i, it -> names.getOrNull(i) ?: biText(it.column.label) },
        body =
            result.rows.map { row ->
                columns.map { formatBiCell(row.getOrNull(it.index), it.format, it.column.valueLabels) }
            },
        raw = result.rows.map { row -> columns.map { row.getOrNull(it.index) } },
        align = columns.map { alignOf(it) },
        totals = totalsOf(result, columns),
    )

/** 明细 table 视图的数据表格（保持原列顺序/当前生效的列名与格式）。列失配返回 null。 */
fun biTableOfTableViz(viz: BiVizSpec.Table, result: BiQueryResult): BiTableModel? {
    val lookup = biColumnLookup(result, viz.formats)
    val picked = viz.columns.map { lookup(it.key) }
    // An empty column list, or any key the lookup can't resolve, yields null instead of a partial
    // table.
    if (picked.isEmpty() || picked.any { it == null }) return null
    val columns = picked.filterNotNull()
    // Names stay index-aligned with columns because nulls were rejected above, so filterNotNull
    // keeps order and length.
    val names = viz.columns.map { it.name }
    return plainTable(result, columns, names)
}

/** 图表的数据表格：分类轴列 + 各系列列。
 * 按 seriesBy 分组时按透视展开（首列名=轴列 label，其余列名=分组展示名，rawHeader 为分组原值），
 * 合计列仅对可加合度量分组内求和。否则保持长表（列名=图例名，附带结果中其余列），
 * 分类轴单元展示为维度标签。列失配返回 null。 */
fun biTableOfChart(viz: BiVizSpec.Chart, result: BiQueryResult): BiTableModel? {
    val lookup = biColumnLookup(result, viz.formats)
    val x = lookup(viz.x) ?: return null
    val series = viz.series.map { lookup(it.key) }
    if (series.isEmpty() || series.any { it == null }) return null
    viz.seriesBy?.let { by ->
        val seriesByRef = lookup(by) ?: return null
        // Only the first series is pivoted; further series do not appear in the pivoted table.
        val measure = series[0] ?: return null
        val pivot = biPivot(result, x, seriesByRef, measure)
        val groups = pivot.groups
        // A group without a display name shows its raw value; rawHeader keeps raw values for TSV
        // export.
        val header = listOf(biText(x.column.label)) + groups.map { pivot.names[it] ?: it }
        val rawHeader = listOf(biText(x.column.label)) + groups
        val body = pivot.rows.map { row ->
            listOf(row.category) + groups.map { formatBiValue(row.cells[it], measure.format) }
        }
        // The raw first cell is row.value, while the body uses row.category.
        val raw = pivot.rows.map { row -> listOf(row.value) + groups.map { row.cells[it] } }
        val align = listOf(BiColumnAlign.Left) + groups.map { BiColumnAlign.Right }
        // 合计列：仅可加合度量填值（组内求和;稀疏分组自然跳过缺格），组内全缺给空。
        val total = listOf(kTotalLabel) + groups.map {
            // The additivity test depends only on the measure, so either every group total is
            // filled or every one is blank.
            if (additive(measure.column.key, measure.format)) {
                totalOf(pivot.rows.map { r -> r.cells[it] }, measure.format)
            } else {
                ""
            }
        }
        return BiTableModel(header, rawHeader, body, raw, align, total)
    }
    val seriesNames = viz.series.associate { it.key to it.name }
    val order = listOf(viz.x) + viz.series.map { it.key }
    // The long form keeps every result column: axis first, then series in spec order, then the
    // rest in result order.
    val extra = result.columns.map { it.key }.filter { it !in order } // 结果中不属于轴/系列的其余列
    // Extra keys come straight from result.columns, so a key lookup can't resolve throws here
    // instead of returning null.
    val columns = (order + extra).map { lookup(it)!! }
    // Non-series columns, including the axis, get a null name, so plainTable falls back to the
    // column label.
    val names = columns.map { seriesNames[it.column.key] }
    val model = plainTable(result, columns, names)
    // 分类轴单元展示为维度标签，raw 保持原值。
    val body = model.body.mapIndexed { index, row ->
        listOf(biCategoryLabel(result.rows[index].getOrNull(x.index), x.column.valueLabels)) + row.drop(1)
    }
    // The body's first cell is swapped for the category label, since order puts x at index 0,
    // while raw keeps the original value.
    return model.copy(body = body)
}

/** TSV：首行为 rawHeader（缺省时用 header），其后为 raw 各行，制表符分列、换行分行。 */
fun biTableTsv(table: BiTableModel): String {
    // 单元内的制表符与换行拍平为空格，null → ""。
    fun cell(v: Any?): String =
        if (v == null) "" else kTsvBreaks.replace(BiJs.stringOf(v), " ")

    // TSV exports raw rows, not formatted body cells, and leaves out totals; a cell "a\tb\nc"
    // becomes "a b c".
    return (listOf(table.rawHeader ?: table.header) + table.raw).joinToString("\n") { row ->
        row.joinToString("\t") { cell(it) }
    }
}

/** 漏斗视图的步骤表格：列为 步骤 · 数值 · 较上一步 · 占首步，首步的两列比率为空。
 * raw 同形，数值与比率保留原值；合计行全空。 */
fun biTableOfFunnel(viz: BiVizSpec.Funnel, result: BiQueryResult): BiTableModel {
    val stages = biFunnelStages(viz, result)
    val header = listOf("步骤", "数值", "较上一步", "占首步")
    // The first stage has no previous step, so both of its rate cells stay blank.
    val body = stages.mapIndexed { i, s ->
        listOf(
            s.label,
            s.display,
            if (i == 0) "" else formatBiFunnelRate(s.stepRate),
            if (i == 0) "" else formatBiFunnelRate(s.overallRate),
        )
    }
    val raw = stages.map { listOf(it.label, it.value, it.stepRate, it.overallRate) }
    val align = listOf(BiColumnAlign.Left, BiColumnAlign.Right, BiColumnAlign.Right, BiColumnAlign.Right)
    // Totals are blank, one per header column, keeping the row as wide as the header.
    return BiTableModel(
        header = header,
        body = body,
        raw = raw,
        align = align,
        totals = header.map { "" },
    )
}

/** 通用入口：把视图 + 结果投影为数据表格；列失配返回 null。 */
fun biTableOfViz(viz: BiVizSpec, result: BiQueryResult): BiTableModel? =
    when (viz) {
        is BiVizSpec.Table -> biTableOfTableViz(viz, result)
        is BiVizSpec.Funnel -> biTableOfFunnel(viz, result)
        is BiVizSpec.KpiGroup -> biTableOfKpiGroup(viz, result)
        is BiVizSpec.Kpi -> biTableOfKpiGroup(BiVizSpec.KpiGroup(listOf(BiKpiGroupItem(viz.value, format = viz.format))), result)
        is BiVizSpec.Chart -> biTableOfChart(viz, result)
    }
