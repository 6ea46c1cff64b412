/*
 * Parses Markdown table lines into cell strings and column alignments, estimates each column's
 * text width in em units, and draws the rows as a bordered Compose table. MarkdownTable reads
 * LocalScrollableTable. When it is false, columns fill the width with weights proportional to
 * their em sizes. When it is true, it derives per-column minimum widths, passes them with the
 * available width to resolveColumnWidths, and puts the fixed-width table inside a horizontal
 * scroll. TableContent draws the first row as the header and the rest as body rows, getting widths
 * and alignment through lambdas.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * 为 true 时宽表按内容定列宽并可横向滚动；为 false 时各列按 em 比例分配权重铺满宽度。
 */
val LocalScrollableTable: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/**
 * Added to the header text's em in columnEms, so a header "ID" needs 0.75 + 0.75 + 1 = 2.5 em.
 */
const val HEADER_BREATH_EM = 1f   // 表头额外留白（单位 em）
/**
 * A column whose content measures 30 em still gets a minimum of only 13 em plus padding, so its
 * long cells wrap instead of forcing a huge width.
 */
const val MAX_COL_EM = 13f        // 计算列最小宽度时内容宽度的上限（单位 em）

// 表格配色：边框、表头底色、隔行底色、表头文字、单元格文字
private val Border = Color(0xFFE2E8F0)
private val HeaderBg = Color(0xFFF1F5F9)
private val ZebraBg = Color(0xFFF8FAFC)
private val HeaderText = Color(0xFF334155)
private val CellText = Color(0xFF475569)

/** Markdown 表格分隔行判断（regex：`^\|[\s:*-]+\|`） */
internal fun isTableSeparator(line: String): Boolean =
    """^\|[\s:*-]+\|""".toRegex().containsMatchIn(line.trim())

/**
 * Removes one outer pipe at each end, splits on every remaining pipe and trims each cell, so "| a
 * | b |" gives ["a", "b"] and "| a || b |" gives ["a", "", "b"].
 */
internal fun parseTableRow(line: String): List<String> =
    line.trim().removePrefix("|").removeSuffix("|").split('|').map { it.trim() }

/**
 * Reads alignment from the separator row's cells: ":---:" is Center, "---:" is Right, and both
 * "---" and ":---" are Left.
 */
internal fun parseTableAlign(line: String): List<ColumnAlign> = parseTableRow(line).map { spec ->
    val l = spec.trim().startsWith(":")
    val r = spec.trim().endsWith(":")
    when {
        l && r -> ColumnAlign.Center
        r -> ColumnAlign.Right
        else -> ColumnAlign.Left
    }
}

/** 文本所占字符宽度（单位 = 一个 CJK 字符宽）。大写拉丁记 0.75，其余英文/数字记 0.6。 */
fun textEm(s: String): Float {
    // Walks by code point, so a surrogate pair counts once; "Ab中" gives 0.75 + 0.6 + 1 = 2.35.
    // Latin-1 letters from 0x80 to 0xFF count as 0.6.
    var em = 0f
    var i = 0
    while (i < s.length) {
        val cp = s.codePointAt(i)
        em += when {
            cp > 0xFF -> 1f       // CJK / 全角 ≈ 1 字符宽
            cp in 0x41..0x5A -> 0.75f  // 大写拉丁较宽
            else -> 0.6f          // 小写拉丁 / 数字 / 标点
        }
        i += Character.charCount(cp)
    }
    return em
}

/** 每列理想宽度 = max(表头 + 留白, 各行内容) */
fun columnEms(rows: List<List<String>>): List<Float> {
    // The column count is the longest row's size, so missing cells in ragged rows count as empty;
    // for example, header "Name" (3.55 with breathing room) against body "hello world" (6.6)
    // yields 6.6.
    val header = rows.firstOrNull() ?: emptyList()
    val body = rows.drop(1)
    val cols = rows.maxOfOrNull { it.size } ?: 0
    return List(cols) { c ->
        val headerEm = textEm(header.getOrNull(c) ?: "") + HEADER_BREATH_EM
        body.fold(headerEm) { acc, row -> maxOf(acc, textEm(row.getOrNull(c) ?: "")) }
    }
}

/**
 * 按 em 比例把可用宽度（不小于最小宽之和）分给各列；
 * 比例宽度小于最小宽的列固定为最小宽，其余列重新分配剩余宽度，直到不再有列被固定。
 */
fun resolveColumnWidths(ems: List<Float>, minWidths: List<Float>, available: Float): List<Float> {
    // If the available width is below the sum of the minimums, the budget grows to that sum and
    // the table becomes wider than its container.
    val budget = maxOf(available, minWidths.sum())
    val out = FloatArray(ems.size)
    val pinned = BooleanArray(ems.size)
    // Each pass either pins at least one new column or returns, so the loop ends after at most
    // ems.size + 1 passes; minWidths must have at least ems.size entries.
    while (true) {
        val pinnedSum = (0 until ems.size).sumOf { if (pinned[it]) out[it].toDouble() else 0.0 }.toFloat()
        val remaining = budget - pinnedSum
        val flexEm = (0 until ems.size).sumOf { if (pinned[it]) 0.0 else ems[it].toDouble() }.toFloat()
        var pinnedNow = false
        for (k in ems.indices) {
            if (pinned[k]) continue
            // For example, ems [1, 9], mins [30, 10] and 100 available: pass one proposes 10 and
            // 90 and pins column 0 at 30. Pass two shares 70 over 9 em, giving [30, 70].
            val proposed = if (flexEm > 0f) ems[k] * remaining / flexEm else 0f
            if (proposed < minWidths[k]) {
                out[k] = minWidths[k]; pinned[k] = true; pinnedNow = true
            } else {
                out[k] = proposed
            }
        }
        if (!pinnedNow) return out.toList()
    }
}

/**
 * 表格渲染：表头浅色底粗体 + 隔行斑马纹 + 圆角外框。
 *
 * 可横滚时按内容 em 数与最小宽计算固定列宽，宽表横向滚动；
 * 否则各列按 em 比例分配权重铺满宽度。
 */
@Composable
fun MarkdownTable(
    rows: List<List<String>>,
    align: List<ColumnAlign> = emptyList(),
    zebra: Boolean = true,
    /** 紧凑模式使用更小的单元格内边距。 */
    compact: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Returning on no rows is required, because TableContent reads rows[0] as the header.
    if (rows.isEmpty()) return
    val rpx = rememberEulerRpx()
    val scrollable = LocalScrollableTable.current
    val cellPadding = rpx.dp(if (compact) 8 else 10)
    val cellPaddingVertical = rpx.dp(if (compact) 3 else 6)
    val fontSize = rpx.dp(12)
    // Recomputed only when the rows list changes.
    val ems = remember(rows) { columnEms(rows) }
    // 按列取对齐方式，越界默认左对齐
    val alignOf: (Int) -> ColumnAlign = { c -> align.getOrNull(c) ?: ColumnAlign.Left }

    // 不可横滚：各列按 em 比例分配权重，铺满宽度。
    if (!scrollable) {
        // Weights are the columns' em values, so a 6 em column gets twice the width of a 3 em one.
        TableContent(
            rpx = rpx,
            rows = rows,
            cellHorizontalPadding = cellPadding,
            cellVerticalPadding = cellPaddingVertical,
            alignOf = alignOf,
            zebra = zebra,
            widthOf = { c -> Modifier.weight(ems.getOrElse(c) { 1f }) },
            modifier = modifier.fillMaxWidth(),
        )
        return
    }

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // With a font size of 12dp and padding of 10dp, a 20 em column gets 13 * 12 + 20 = 176dp.
        val minWidths = ems.map { em ->
            val textMinDp = min(em, MAX_COL_EM) * fontSize.value + cellPadding.value * 2
            textMinDp
        }
        // The 2dp subtracted here and added back to totalWidth leaves room for the 1dp border on
        // each side.
        val widths = remember(ems, minWidths, maxWidth) {
            resolveColumnWidths(
                ems = ems,
                minWidths = minWidths,
                available = (maxWidth - 2.dp).value,
            ).map { it.dp }
        }
        val totalWidth = widths.fold(0.dp) { acc, w -> acc + w } + 2.dp

        // The scroll only moves when totalWidth exceeds the constraint width, which
        // resolveColumnWidths allows once the minimums outgrow it.
        Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            TableContent(
                rpx = rpx,
                rows = rows,
                cellHorizontalPadding = cellPadding,
                cellVerticalPadding = cellPaddingVertical,
                alignOf = alignOf,
                zebra = zebra,
                widthOf = { c -> Modifier.width(widths.getOrElse(c) { 0.dp }) },
                modifier = Modifier.width(totalWidth),
            )
        }
    }
}

/**
 * 表格本体（表头 + 隔行斑马纹 + 圆角外框）。
 * [widthOf] 提供每列单元格的宽度修饰符。
 */
@Composable
private fun TableContent(
    rpx: EulerRpx,
    rows: List<List<String>>,
    cellHorizontalPadding: Dp,
    cellVerticalPadding: Dp,
    alignOf: (Int) -> ColumnAlign,
    zebra: Boolean,
    widthOf: RowScope.(Int) -> Modifier,
    modifier: Modifier,
) {
    val borderColor = Border
    val shape = RoundedCornerShape(rpx.dp(8))
    // The padding is applied outside the clip, and the border is drawn on the same rounded shape
    // that clips the rows' backgrounds.
    Column(
        modifier = modifier
            .padding(vertical = rpx.dp(6))
            .clip(shape)
            .border(1.dp, borderColor, shape),
    ) {
        // 表头：浅色底 + 深色粗体，单行省略
        Row(modifier = Modifier.fillMaxWidth().background(HeaderBg)) {
            // Header cells stay on one line and ellipsize, while body cells may wrap.
            rows[0].forEachIndexed { c, cell ->
                Box(
                    modifier = widthOf(c).padding(horizontal = cellHorizontalPadding, vertical = rpx.dp(8)),
                    contentAlignment = boxAlignment(alignOf(c)),
                ) {
                    Text(
                        text = cell,
                        color = HeaderText,
                        fontSize = rpx.sp(12),
                        fontWeight = FontWeight.Bold,
                        textAlign = textAlign(alignOf(c)),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
        }
        // This is the 1dp rule under the header. Body index r restarts at 0 after the header, so
        // with zebra on, the 2nd, 4th and later data rows are shaded.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(borderColor))
        // 数据行 + 隔行斑马纹
        rows.drop(1).forEachIndexed { r, row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (zebra && r % 2 == 1) Modifier.background(ZebraBg) else Modifier),
            ) {
                row.forEachIndexed { c, cell ->
                    Box(
                        modifier = widthOf(c).padding(horizontal = cellHorizontalPadding, vertical = cellVerticalPadding),
                        contentAlignment = boxAlignment(alignOf(c)),
                    ) {
                        // Body text passes through inlineMarkdown with the same size used for
                        // fontSize.
                        Text(
                            text = inlineMarkdown(cell, rpx.sp(12)),
                            color = CellText,
                            fontSize = rpx.sp(12),
                            textAlign = textAlign(alignOf(c)),
                            lineHeight = rpx.sp(18),
                        )
                    }
                }
            }
            // A hairline follows every data row, the last one included, directly above the outer
            // border.
            Box(modifier = Modifier.fillMaxWidth().height(HairlineWidth).background(borderColor))
        }
    }
}

// 一个物理像素宽的分隔线
private val HairlineWidth: Dp
    /**
     * Converts one pixel using the current density; at density 3 it is about 0.33dp.
     */
    @Composable get() = with(LocalDensity.current) { 1.toDp() }

/**
 * Start and End follow layout direction, so Left and Right swap in right-to-left layouts.
 */
private fun textAlign(a: ColumnAlign): TextAlign = when (a) {
    ColumnAlign.Left -> TextAlign.Start
    ColumnAlign.Center -> TextAlign.Center
    ColumnAlign.Right -> TextAlign.End
}

/**
 * Top alignment keeps cells lined up at the row top when a neighbouring cell wraps onto more
 * lines.
 */
private fun boxAlignment(a: ColumnAlign): Alignment = when (a) {
    ColumnAlign.Left -> Alignment.TopStart
    ColumnAlign.Center -> Alignment.TopCenter
    ColumnAlign.Right -> Alignment.TopEnd
}
