/*
 * Renders BI visualizations in Compose: single KPIs, KPI groups, result tables and the chart/table
 * switch, plus small notice and loading cards. BiVisualizationBody is the entry point. It stops
 * when the current result is empty, and otherwise dispatches on the spec type. The mode from
 * rememberBiViewMode decides whether funnels, KPI groups and charts draw themselves or fall back
 * to BiChartTableView. Table paths build a BiTableModel through the domain helpers; BiResultTable
 * truncates it and hands rows to BiMarkdownTable, which sizes columns from rough em estimates via
 * textEm and columnWidths. KPI views size their big numbers from biTextEms against the measured
 * width, and a null reading or table ends in BiVizMismatch.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.bi.domain.BiDeltaTrend
import com.cyterio.inspectionkit.bi.domain.BiDraftResult
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiTableDensity
import com.cyterio.inspectionkit.bi.domain.BiTableStyle
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizStyleDefaults
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.formatBiValue
import com.cyterio.inspectionkit.bi.domain.chart.BiColumnAlign
import com.cyterio.inspectionkit.bi.domain.chart.BiKpiReading
import com.cyterio.inspectionkit.bi.domain.chart.BiTableModel
import com.cyterio.inspectionkit.bi.domain.chart.BiViewMode
import com.cyterio.inspectionkit.bi.domain.chart.biHasTableToggle
import com.cyterio.inspectionkit.bi.domain.chart.biSeriesColor
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.domain.chart.biKpiGroupLines
import com.cyterio.inspectionkit.bi.domain.chart.biKpiReading
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfKpiGroup
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfChart
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfFunnel
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfTableViz
import com.cyterio.inspectionkit.bi.domain.chart.biTableTsv
import com.cyterio.inspectionkit.bi.domain.chart.biVizLook
import com.cyterio.inspectionkit.bi.domain.chart.biWindowCaption
import kotlin.math.max
import kotlin.math.min

/**
 * Extra em added to each header's estimated width before it is compared with body and footer
 * cells, so a header is measured as slightly wider than its text.
 */
private const val kHeaderBreathEm = 1.0
/**
 * Cap, in em, on the content width used as a column's minimum; longer content stops raising the
 * minimum, but its larger em weight still earns a bigger proportional share.
 */
private const val kMaxColEm = 13.0
/**
 * Maximum body rows handed to the table; larger tables show a row-count notice instead of the
 * rest.
 */
private const val kShownRows = 50

/**
 * One-style message text; danger switches the color from muted to destructive, and sizes scale
 * through rpx.
 */
@Composable
fun CardNotice(text: String, danger: Boolean = false) {
    val rpx = rememberBiRpx()
    Text(
        text = text,
        color = if (danger) BiZc.destructive else BiZc.mutedForeground,
        fontSize = rpx.sp(12),
        lineHeight = rpx.sp(18),
    )
}

/**
 * Inline spinner with a label; the spinner keeps a fixed 20 dp size and 2 dp stroke while spacing
 * and text scale through rpx.
 */
@Composable
fun CardLoading(label: String) {
    val rpx = rememberBiRpx()
    Row(
        modifier = Modifier.padding(vertical = rpx.dp(6)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = BiZc.primary,
            strokeWidth = 2.dp,
        )
        Text(
            text = label,
            color = BiZc.mutedForeground,
            fontSize = rpx.sp(12),
        )
    }
}

/**
 * Shared fallback for whenever a reading or table cannot be built from the result; it shows a
 * danger notice asking the user to ask again so the chart is regenerated.
 */
@Composable
fun BiVizMismatch() {
    CardNotice("这张图表的数据不完整，请重新提问生成。", danger = true)
}

/** 各图类型对应的图标。 */
fun biVizIcon(type: BiVizType): BiIcon = when (type) {
    BiVizType.Line -> BiIcon.ChartLine
    BiVizType.Area -> BiIcon.ChartArea
    BiVizType.Bar -> BiIcon.ChartColumn
    BiVizType.HorizontalBar -> BiIcon.ChartBar
    BiVizType.StackedBar -> BiIcon.ChartColumnStacked
    // Pie and Donut share one icon, so the chart segment of the toggle looks the same for both.
    BiVizType.Pie, BiVizType.Donut -> BiIcon.ChartPie
    BiVizType.Radar -> BiIcon.Hexagon
    BiVizType.Pyramid -> BiIcon.AlignCenterHorizontal
    BiVizType.Funnel -> BiIcon.Funnel
    BiVizType.Table -> BiIcon.Table2
    BiVizType.Kpi -> BiIcon.Gauge
    BiVizType.KpiGroup -> BiIcon.LayoutGrid
}

// ── KPI 大数字 ──────────────────────────────────────────

/** 粗估字宽（em）：ASCII 字符 0.66 em，其余 1 em。 */
fun biTextEms(text: String): Double {
    // Steps per code point, not per char: a surrogate pair advances i by two but adds one weight,
    // judged by its first char, which is never below 0x80, so it counts as 1 em. Example: "12.5万"
    // is four ASCII chars at 0.66 plus one at 1.0, giving 3.64 em. An empty string gives 0.
    var ems = 0.0
    var i = 0
    while (i < text.length) {
        val cp = text.codePointAt(i)
        ems += if (text[i].code < 0x80) 0.66 else 1.0
        i += Character.charCount(cp)
    }
    return ems
}

/**
 * Reads one KPI through biKpiReading and renders its label, a big number sized to fit, and the
 * delta badge when the result has a previous window. A null reading means the spec does not match
 * the result, so it draws BiVizMismatch and returns before any layout. compact drops the muted
 * rounded container, the column label and the window caption. It also lowers the base size from
 * rpx(28) to rpx(24) and the spacing from 6 to 4.
 */
@Composable
fun BiKpiView(
    viz: BiVizSpec.Kpi,
    result: BiDraftResult,
    compact: Boolean = false,
) {
    val rpx = rememberBiRpx()
    val reading = biKpiReading(result, viz.value, viz.format, viz.compare, biVizLook(viz).kpi)
        ?: run { BiVizMismatch(); return }
    val ref = reading.ref
    val hasPrevious = reading.hasPrevious
    // Caption of the comparison window, wrapped in full-width parentheses; it is an empty string
    // when there is no previous part or biWindowCaption returns null.
    val windowCaption = result.previous?.let { biWindowCaption(it) }?.let { "（$it）" } ?: ""
    val text = reading.text
    val baseSp = rpx(if (compact) 24 else 28)

    // compact 时不画外层 muted 圆角容器
    val containerModifier = if (compact) Modifier else Modifier
        .clip(RoundedCornerShape(rpx.dp(10)))
        .background(BiZc.muted)
        .padding(rpx.dp(14))
    Column(
        modifier = containerModifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(if (compact) 4 else 6)),
        horizontalAlignment = Alignment.Start,
    ) {
        if (!compact) {
            Text(
                text = biText(ref.column.label),
                color = BiZc.mutedForeground,
                fontSize = rpx.sp(12),
            )
        }
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // maxWidth is in dp; its raw value is divided by the text's em weight to get the font
            // size at which the text would roughly fill the width.
            val availableWidth = maxWidth.value
            // 按可用宽度缩小字号，不低于 14
            val valueSp = if (availableWidth > 0f) {
                // The size is clamped between rpx(14) and baseSp. Example: "1,234,567" weighs 9 ×
                // 0.66 = 5.94 em, so 120 dp of width allows about 20.2, which is used when it lies
                // between the two bounds. Empty text weighs 0, so the division gives infinity and
                // min picks baseSp.
                max(rpx(14), min(baseSp, (availableWidth / biTextEms(text)).toFloat()))
            } else {
                // With zero width the division would fall to the rpx(14) floor; the base size is
                // used instead.
                baseSp
            }
            Text(
                text = text,
                color = BiZc.foreground,
                fontSize = valueSp.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                softWrap = false,
            )
        }
        if (hasPrevious) {
            // compact passes an empty caption, so the previous-value line carries no window text.
            BiKpiDelta(reading, caption = if (compact) "" else windowCaption)
        }
    }
}

// ── KPI 差值与上期 ─────────────────────────────

/** 升降徽章 + 上期值。 */
@Composable
fun BiKpiDelta(reading: BiKpiReading, caption: String, center: Boolean = false) {
    // Shows a change badge plus a previous-value line, laid out in BiFlowRow, with center
    // forwarded to it. The badge is omitted when the reading has no delta, but the previous-value
    // line is always drawn.
    val rpx = rememberBiRpx()
    val delta = reading.delta
    // A missing delta or a flat trend gives the muted color. Otherwise reading.good picks green or
    // red, so the color follows that flag rather than whether the value went up or down.
    val color = if (delta == null || delta.trend == BiDeltaTrend.Flat) {
        BiZc.mutedForeground
    } else if (reading.good) BiZc.green else BiZc.red

    BiFlowRow(Modifier, rpx.dp(6), rpx.dp(4), center) {
        if (delta != null) {
            // The delta text doubles as the accessibility description for the whole badge, icon
            // included.
            Row(
                modifier = Modifier
                    .semantics { contentDescription = delta.text }
                    .clip(RoundedCornerShape(rpx.dp(8)))
                    .background(color.tint(0.12f))
                    .padding(
                        horizontal = rpx.dp(6),
                        vertical = rpx.dp(2),
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(2)),
            ) {
                // A flat change shows only text; any other trend gets an arrow, down-right for
                // Down and up-right otherwise.
                if (delta.trend != BiDeltaTrend.Flat) {
                    BiIconView(
                        if (delta.trend == BiDeltaTrend.Down) BiIcon.ArrowDownRight else BiIcon.ArrowUpRight,
                        12.dp,
                        color,
                    )
                }
                Text(
                    text = delta.text,
                    color = color,
                    fontSize = rpx.sp(11),
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        // The previous value is formatted with the reference column's format and followed by the
        // caption, which the compact and grouped callers pass as empty.
        Text(
            text = "上期 ${formatBiValue(reading.previous, reading.ref.format)}$caption",
            color = BiZc.mutedForeground,
            fontSize = rpx.sp(11),
        )
    }
}

// ── KPI 组 ────────

@Composable
fun BiKpiGroupView(viz: BiVizSpec.KpiGroup, result: BiDraftResult, palette: BiPalette? = null) {
    // Lays KPI items out in lines of equal-width tiles, each with a fitted big number, a colored
    // name pill and an optional delta. Every item is read first, and a single null reading turns
    // the whole group into BiVizMismatch, so a group renders either completely or not at all.
    val rpx = rememberBiRpx()
    val look = biVizLook(viz).kpi
    val readings = viz.items.map { biKpiReading(result, it.value, it.format, viz.compare, look) }
    if (readings.any { it == null }) { BiVizMismatch(); return }

    val gapPx = rpx(12)
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val availableWidth = maxWidth.value
        // Each entry of lines is how many items go on that line, and items are consumed in order,
        // so the code expects the entries to add up to the item count. The first entry sets the
        // column count used for every line's cell width; an empty list falls back to 1 and draws
        // no lines.
        val lines = biKpiGroupLines(viz.items.size, availableWidth, gapPx, rpx(140))
        val maxColumns = lines.firstOrNull() ?: 1
        // Cell width is the width left after the gaps, split evenly. Example: with 330 dp, three
        // columns and a gap of 12, each tile gets (330 − 24) / 3 = 102.
        val cellPx = if (availableWidth > 0f) {
            (availableWidth - gapPx * (maxColumns - 1)) / maxColumns
        } else {
            0f
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(gapPx.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            var start = 0
            lines.forEach { columns ->
                val end = columns + start
                val rowIndices = (start until end).toList()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(gapPx.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowIndices.forEach { index ->
                        val item = viz.items[index]
                        // Non-null here because the check above returned on any null reading.
                        val reading = readings[index]!!
                        // An explicit item color wins; otherwise the series color is looked up
                        // from the style, palette, the item's value and its position in the group.
                        val tileColor = biColor(
                            item.color?.hex ?: biSeriesColor(viz.style, palette, item.value, index),
                        )
                        // Uses the same fit-to-width rule as the single KPI, with rpx(26) as the
                        // ceiling and cellPx as the width. With zero width, cellPx is 0, so the
                        // rpx(14) floor applies.
                        val currentSp = rpx(26).let { baseSp ->
                            max(
                                rpx(14),
                                min(baseSp, (cellPx / biTextEms(reading.text)).toFloat()),
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                        ) {
                            Text(
                                text = reading.text,
                                color = BiZc.foreground,
                                fontSize = currentSp.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                softWrap = false,
                            )
                            // The pill shows the item's own name when set, else the reference
                            // column's label, on one ellipsized line.
                            Text(
                                text = item.name ?: biText(reading.ref.column.label),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(rpx.dp(10)))
                                    .background(tileColor)
                                    .padding(horizontal = rpx.dp(10), vertical = rpx.dp(2)),
                                color = Color.White,
                                fontSize = rpx.sp(12),
                                fontWeight = FontWeight.Medium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            if (reading.hasPrevious) {
                                BiKpiDelta(reading, caption = "", center = true)
                            }
                        }
                    }
                    // 末行不足时用空位补齐，保持各格等宽
                    repeat(maxColumns - rowIndices.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
                // Moves start to the first item of the next line.
                start = end
            }
        }
    }
}

// ── 数据表 ─────────────────────────

/** 列宽测量用字宽（em）：U+00FF 以上 1 em，大写字母 0.75 em，其余 0.6 em。 */
private fun textEm(s: String): Double {
    // Code units above U+00FF count as 1 em, uppercase ASCII as 0.75, and everything else, digits
    // and punctuation included, as 0.6. Example: "Total 12" weighs 0.75 + 7 × 0.6 = 4.95 em. As in
    // biTextEms, a surrogate pair is weighed once, by its first char.
    var ems = 0.0
    var i = 0
    while (i < s.length) {
        val cp = s.codePointAt(i)
        ems += when {
            s[i].code > 0xff -> 1.0
            s[i] in 'A'..'Z' -> 0.75
            else -> 0.60
        }
        i += Character.charCount(cp)
    }
    return ems
}

/** 按字宽比例分配列宽；低于下限的列固定为下限，其余列重新分配剩余宽度。 */
private fun columnWidths(
    ems: List<Double>,
    mins: List<Double>,
    available: Double,
): List<Double> {
    // The budget never drops below the sum of minimums. When the minimums do not fit the available
    // width, the table grows past it and the caller's horizontal scroll takes over.
    var budget = maxOf(available, mins.sum())
    val widths = DoubleArray(ems.size)
    val fixed = BooleanArray(ems.size)
    var promoted: Boolean
    // Repeats until a pass pins no new column. Each pass shares the budget among unfixed columns
    // by em weight, pins any column whose share falls below its minimum, and takes that minimum
    // out of the budget. Every pass that continues pins at least one column, so there are at most
    // n + 1 passes. Within a pass the budget shrinks as columns are pinned, while totalEm stays as
    // computed at the start of the pass.
    do {
        promoted = false
        val totalEm = ems.indices.filter { !fixed[it] }.sumOf { ems[it] }
        for (i in ems.indices) {
            if (fixed[i]) continue
            // The even split is used only when the unfixed columns weigh nothing.
            val w = if (totalEm > 0) ems[i] * budget / totalEm else budget / ems.size
            if (w < mins[i]) {
                widths[i] = mins[i]; fixed[i] = true; budget -= mins[i]; promoted = true
            }
        }
    } while (promoted)
    // Final share for the columns that stayed unfixed. Example: with ems [2, 10], mins [50, 40]
    // and available 200, the first pass gives column 0 about 33, which is below 50. It is pinned
    // at 50 and the budget drops to 150, so column 1 ends with 150, totalling 200. If every column
    // is pinned, this loop changes nothing.
    val totalEm = ems.indices.filter { !fixed[it] }.sumOf { ems[it] }
    for (i in ems.indices) {
        if (!fixed[i]) widths[i] = if (totalEm > 0) ems[i] * budget / totalEm else budget / ems.size
    }
    return widths.toList()
}

/** 表格：列宽按内容估算（单列上限 13 em），放不下时横向滚动。 */
@Composable
fun BiMarkdownTable(
    rows: List<List<String>>,
    align: List<BiColumnAlign?>,
    zebra: Boolean,
    compact: Boolean,
    footer: List<String>?,
) {
    // With no rows nothing is drawn, not even the border; otherwise rows[0] is the header.
    if (rows.isEmpty()) return
    val rpx = rememberBiRpx()
    val cellPadding = rpx(if (compact) 8 else 10).toDouble()
    val cellPaddingVertical = rpx.dp(if (compact) 3 else 6)
    // Width per em for the estimates, matching the rpx(12) font size the cells use.
    val emPx = rpx(12).toDouble()

    fun alignOf(i: Int): TextAlign =
        if (align.getOrNull(i) == BiColumnAlign.Right) TextAlign.End else TextAlign.Start

    val header = rows[0]
    val body = rows.drop(1)
    // Column count comes from the longest row; shorter rows get empty cells when drawn.
    val columns = rows.maxOf { it.size }
    // A column's em weight is the larger of its header (plus the breathing em) and every body and
    // footer cell. Example: header "Name" weighs 0.75 + 3 × 0.6 + 1 = 3.55 em and is raised to
    // 4.95 by a cell "Total 12".
    val ems = (0 until columns).map { i ->
        var base = textEm(header.getOrNull(i) ?: "") + kHeaderBreathEm
        (body + listOfNotNull(footer)).forEach { row ->
            base = max(base, textEm(row.getOrNull(i) ?: ""))
        }
        base
    }
    // Minimum width is the capped content width plus padding on both sides. Example: a 4.95 em
    // column with emPx at 12 and padding at 10 needs 4.95 × 12 + 20 = 79.4.
    val mins = ems.map { min(it, kMaxColEm) * emPx + 2 * cellPadding }

    BoxWithConstraints(Modifier.fillMaxWidth().padding(vertical = rpx.dp(6))) {
        // Two units are held back from the measured width, matching the 1 dp outline on each side
        // of the table.
        val widths = columnWidths(ems, mins, maxWidth.value.toDouble() - 2)
        val borderColor = BiZc.border
        // Full table width, so the divider lines span every column even when the table is wider
        // than the screen.
        val total = widths.sum().toFloat().dp
        Box(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
        ) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(rpx.dp(8)))
                    .border(1.dp, borderColor, RoundedCornerShape(rpx.dp(8))),
            ) {
                // Draws one row, boxing each cell to its computed width. nowrap keeps the header
                // and totals on a single ellipsized line, while body cells wrap.
                @Composable
                fun RowOf(
                    cells: List<String>,
                    bg: Color?,
                    isHeader: Boolean,
                    vertical: Dp,
                    nowrap: Boolean,
                ) {
                    Row(
                        modifier = Modifier.then(if (bg != null) Modifier.background(bg) else Modifier),
                    ) {
                        for (i in 0 until columns) {
                            Box(
                                modifier = Modifier
                                    .width(widths[i].toFloat().dp)
                                    .padding(horizontal = cellPadding.toFloat().dp, vertical = vertical),
                            ) {
                                Text(
                                    text = cells.getOrNull(i) ?: "",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = Color(if (isHeader) 0xFF334155 else 0xFF475569),
                                    fontSize = rpx.sp(12),
                                    textAlign = alignOf(i),
                                    lineHeight = if (isHeader) TextUnit.Unspecified else rpx.sp(18),
                                    maxLines = if (nowrap) 1 else Int.MAX_VALUE,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
                // The header row uses 8 vertical padding regardless of density; only the body and
                // footer follow compact.
                RowOf(header, Color(0xFFF1F5F9), true, rpx.dp(8), true)
                Box(Modifier.width(total).height(1.dp).background(borderColor))
                body.forEachIndexed { i, row ->
                    val bg = if (zebra && i % 2 == 1) Color(0xFFF8FAFC) else null
                    RowOf(row, bg, false, cellPaddingVertical, false)
                    // A hairline follows every body row, including the last one before any footer.
                    Box(Modifier.width(total).height(0.5.dp).background(borderColor))
                }
                // The footer reuses the header styling and is drawn only when totals are given,
                // behind a full-weight divider.
                footer?.let {
                    Box(Modifier.width(total).height(1.dp).background(borderColor))
                    RowOf(it, Color(0xFFF1F5F9), true, cellPaddingVertical, true)
                }
            }
        }
    }
}

/** 复制表格为 TSV 并提示。 */
@Composable
fun rememberBiTableCopy(): (BiTableModel) -> Unit {
    // The returned lambda copies the table as TSV and shows a short toast. remember, keyed on
    // clipboard and context, keeps the same lambda until either changes.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    return remember(clipboard, context) {
        { table: BiTableModel ->
            clipboard.setText(AnnotatedString(biTableTsv(table)))
            Toast.makeText(context, "已复制原始数据", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Shows the copy action as an inline icon-and-label row or, when floating, as a shadowed card
 * pill. The click is attached before the padding, so the padded area is clickable too, and the
 * role marks the row as a button for accessibility.
 */
@Composable
fun CopyTableButton(table: BiTableModel, floating: Boolean = false) {
    val rpx = rememberBiRpx()
    val copy = rememberBiTableCopy()
    val shape = RoundedCornerShape(rpx.dp(14))
    val base = if (floating) {
        Modifier
            .shadow(2.dp, shape, ambientColor = Color(0x140F172A), spotColor = Color(0x140F172A))
            .clip(shape)
            .background(BiZc.card)
            .border(1.dp, BiZc.border, shape)
    } else {
        Modifier
    }
    Row(
        modifier = base
            .clickable { copy(table) }
            .semantics { role = Role.Button }
            .then(
                if (floating) Modifier.padding(horizontal = rpx.dp(10), vertical = rpx.dp(5))
                else Modifier,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(4)),
    ) {
        BiIconView(BiIcon.Copy, 12.dp, BiZc.mutedForeground)
        Text(
            text = "复制数据",
            color = BiZc.mutedForeground,
            fontSize = rpx.sp(11),
        )
    }
}

// ── 结果表 ──────────────────────────────────────────────

@Composable
fun BiResultTable(
    table: BiTableModel,
    look: BiTableStyle = BiVizStyleDefaults.table,
    inlineCopy: Boolean = true,
) {
    // Shows at most kShownRows body rows plus optional totals and, if inlineCopy is set, a
    // right-aligned copy button. The button receives the whole model rather than the truncated row
    // list.
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        BiMarkdownTable(
            listOf(table.header) + table.body.take(kShownRows),
            table.align,
            look.zebra,
            look.density == BiTableDensity.Compact,
            if (look.totalsRow) table.totals else null,
        )
        // 超过显示上限时提示总行数
        if (table.body.size > kShownRows) {
            // The notice appears only past the limit. When totals are on, it adds that they cover
            // every row, since table.totals comes from the model rather than from the shown rows.
            CardNotice(
                "共 ${table.body.size} 行，这里显示前 $kShownRows 行" +
                    (if (look.totalsRow) "，合计包含全部行" else "") + "。",
            )
        }
        if (inlineCopy) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                CopyTableButton(table)
            }
        }
    }
}

/** 独立 Table 图的渲染。 */
@Composable
fun BiTableView(
    viz: BiVizSpec.Table,
    result: BiQueryResult,
    inlineCopy: Boolean = true,
) {
    // The table model is rebuilt only when the spec or result changes; a null build means a
    // mismatch and an early return.
    val table = remember(viz, result) { biTableOfTableViz(viz, result) }
        ?: run { BiVizMismatch(); return }
    BiResultTable(table, biVizLook(viz).table, inlineCopy)
}

/** 漏斗、KPI 组与图表切到数据表视图时的渲染。 */
@Composable
fun BiChartTableView(
    viz: BiVizSpec,
    result: BiQueryResult,
    inlineCopy: Boolean = true,
) {
    // Only funnels, KPI groups and generic charts can be tabled here; any other spec yields null
    // and shows BiVizMismatch. The build is remembered per spec and result.
    val table = remember(viz, result) {
        when (viz) {
            is BiVizSpec.Funnel -> biTableOfFunnel(viz, result)
            is BiVizSpec.KpiGroup -> biTableOfKpiGroup(viz, result)
            is BiVizSpec.Chart -> biTableOfChart(viz, result)
            else -> null
        }
    } ?: run { BiVizMismatch(); return }
    // 漏斗与 KPI 组不显示合计行
    val look = biVizLook(viz).table
    // Totals follow the spec's table style, except for funnels and KPI groups, which get a copy of
    // the style with totals forced off.
    BiResultTable(
        table,
        if (viz !is BiVizSpec.Funnel && viz !is BiVizSpec.KpiGroup) look else look.copy(totalsRow = false),
        inlineCopy,
    )
}

/** 图表/数据表切换按钮组。 */
@Composable
fun BiViewToggle(chartIcon: BiIcon, value: BiViewMode, onChange: (BiViewMode) -> Unit) {
    // Builds a two-segment switch. Each segment is a fixed-size box whose click reports its mode,
    // and the selected segment is lifted with the card background and a border.
    val rpx = rememberBiRpx()
    @Composable
    fun Segment(icon: BiIcon, label: String, selected: Boolean, mode: BiViewMode) {
        Box(
            modifier = Modifier
                .size(rpx.dp(28), rpx.dp(24))
                .clip(RoundedCornerShape(rpx.dp(6)))
                .then(
                    if (selected) Modifier
                        .background(BiZc.card)
                        .border(1.dp, BiZc.border, RoundedCornerShape(rpx.dp(6)))
                    else Modifier,
                )
                .clickable { onChange(mode) }
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            BiIconView(
                icon,
                14.dp,
                if (selected) BiZc.foreground else BiZc.mutedForeground,
            )
        }
    }
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(rpx.dp(8)))
            .background(BiZc.muted)
            .padding(rpx.dp(2)),
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(2)),
        verticalAlignment = Alignment.Top,
    ) {
        // Labels serve as content descriptions, since the segments show only icons.
        Segment(chartIcon, "显示图表", value == BiViewMode.Chart, BiViewMode.Chart)
        Segment(BiIcon.Table2, "显示数据表", value == BiViewMode.Table, BiViewMode.Table)
    }
}

/** 视图切换状态；仅可切换且有数据时提供切换按钮。 */
@Composable
fun rememberBiViewMode(viz: BiVizSpec?, result: BiQueryResult?): BiViewModeState {
    // The chosen mode is kept with rememberSaveable, so it survives recreation. A toggle is
    // offered only when a spec exists, biHasTableToggle allows it and the result has rows.
    // Otherwise the state reports Chart with no toggle, while the saved choice stays for when the
    // toggle is offered again.
    var view by rememberSaveable { mutableStateOf(BiViewMode.Chart) }
    val hasToggle = viz != null && biHasTableToggle(viz) && result?.rows?.isNotEmpty() == true
    val toggle: (@Composable () -> Unit)? = if (hasToggle) {
        {
            BiViewToggle(
                biVizIcon(viz!!.type),
                view,
                { view = it },
            )
        }
    } else {
        null
    }
    return BiViewModeState(
        if (hasToggle) view else BiViewMode.Chart,
        toggle,
    )
}

/**
 * An empty current result shows a no-data notice and stops before any spec is read. Table and Kpi
 * specs ignore view; KPI groups, funnels and charts switch to BiChartTableView when view is Table.
 * Only the two KPI views get the whole draft result with its previous window; the others get
 * result.current. Specs outside these five types draw nothing.
 */
@Composable
fun BiVisualizationBody(
    viz: BiVizSpec,
    result: BiDraftResult,
    compact: Boolean = false,
    view: BiViewMode = BiViewMode.Chart,
    palette: BiPalette? = null,
    chartHeight: Dp? = null,
    fill: Boolean = false,
    inlineCopy: Boolean = true,
) {
    if (result.current.rows.isEmpty()) {
        CardNotice("这段时间内没有符合条件的数据。")
        return
    }
    when (viz) {
        is BiVizSpec.Table -> BiTableView(viz, result.current, inlineCopy)
        is BiVizSpec.Kpi -> BiKpiView(viz, result, compact)
        is BiVizSpec.KpiGroup -> if (view == BiViewMode.Table) {
            BiChartTableView(viz, result.current, inlineCopy)
        } else {
            BiKpiGroupView(viz, result, palette)
        }
        is BiVizSpec.Funnel -> if (view == BiViewMode.Table) {
            BiChartTableView(viz, result.current, inlineCopy)
        } else {
            BiFunnelView(viz, result.current, palette, fill)
        }
        is BiVizSpec.Chart -> if (view == BiViewMode.Table) {
            BiChartTableView(viz, result.current, inlineCopy)
        } else {
            BiChartView(viz, result.current, palette, chartHeight, fill)
        }
        else -> {}
    }
}
