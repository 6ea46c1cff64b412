/*
 * Turns a BI chart spec and query result into a Compose chart view. BiChartView builds a chart
 * model and a look, derives legend items, a unit footnote and a hidden-group note, and passes the
 * model to the cartesian, pie, radar or pyramid renderer inside a column whose sizing depends on
 * `fill`. Legends go through BiChartLegend, which stacks items vertically or wraps them with
 * BiFlowRow, a custom wrapping layout. Helper functions map domain series and axis styles onto the
 * combo layout types. BiFunnelView is a separate entry point for funnel specs, and both entry
 * points show BiVizMismatch and stop when their model builder returns null.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiFormat
import com.cyterio.inspectionkit.bi.domain.BiLegendPosition
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiValueAxisStyle
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.formatBiShortLabel
import com.cyterio.inspectionkit.bi.domain.formatBiValue
import com.cyterio.inspectionkit.bi.domain.chart.BiChartModel
import com.cyterio.inspectionkit.bi.domain.chart.BiChartSeries
import com.cyterio.inspectionkit.bi.domain.chart.BiVizLook
import com.cyterio.inspectionkit.bi.domain.chart.biChartModel
import com.cyterio.inspectionkit.bi.domain.chart.biFunnelModel
import com.cyterio.inspectionkit.bi.domain.chart.biVizLook
import com.cyterio.inspectionkit.bi.domain.chart.kBiBarGapShares
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboAxisSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboCategoryAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLineStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeriesType
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboValueAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.FunnelStage
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.RadarSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.TwoSidedBarsSide

import com.cyterio.inspectionkit.bi.domain.formatBiAxisTick
import kotlin.math.roundToInt

/** 低于此占比的饼块不绘文字:窄扇区塞不下格式化文案。 */
private const val kMinTextShare = 0.04

/** 数轴刻度/量值格式化器。 */
private val kAxisTick: (Double) -> String = ::formatBiAxisTick

/** 紧凑标签格式化器(数据标签等共用)。 */
private val kShortLabel: (Double) -> String = ::formatBiShortLabel

/**
 * 图例区。vertical=true 时竖排(名称最多两行);false 时流式横排,各行居中。
 */
@Composable
fun BiChartLegend(items: List<BiLegendItem>, vertical: Boolean, modifier: Modifier = Modifier) {
    // rpx scales every gap, swatch size and font size below, so the legend follows the same
    // scaling as the chart.
    val rpx = rememberBiRpx()
    if (vertical) {
        Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(6)), horizontalAlignment = Alignment.Start, modifier = modifier) {
            // The same item composable serves both orientations; `vertical` only changes how many
            // lines a name may wrap to.
            items.forEach { biChartLegendItem(rpx, vertical, it) }
        }
    } else {
        // fillMaxWidth gives BiFlowRow a bounded max width, which it needs both to decide where
        // rows wrap and to center each row.
        BiFlowRow(horizontalGap = rpx.dp(12), verticalGap = rpx.dp(4), center = true, modifier = modifier.fillMaxWidth()) {
            items.forEach { biChartLegendItem(rpx, vertical, it) }
        }
    }
}

/**
 * Draws one swatch followed by the name, with the swatch shape chosen by series type.
 */
@Composable
private fun biChartLegendItem(rpx: BiRpx, vertical: Boolean, item: BiLegendItem) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(rpx.dp(4))) {
        // Line series get a thin 12×2 stroke swatch; Bar and Area series get an 8×8 dot whose
        // corner radius of 4 (half the side) makes it round.
        if (item.type == BiSeriesType.Line) {
            Box(
                Modifier
                    .size(width = rpx.dp(12), height = rpx.dp(2))
                    .background(biColor(item.color), RoundedCornerShape(rpx.dp(1))),
            )
        } else {
            Box(
                Modifier
                    .size(rpx.dp(8))
                    .background(biColor(item.color), RoundedCornerShape(rpx.dp(4))),
            )
        }
        // A note is appended inside full-width parentheses after the name, for example the
        // right-axis marker or the pie label and share text.
        Text(
            text = if (item.note != null) "${item.name}（${item.note}）" else item.name,
            fontSize = rpx.sp(11),
            color = BiZc.mutedForeground,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (vertical) 2 else 1,
        )
    }
}

/**
 * 流式换行行:水平排一行、放不下换行;[center]=true 时各行水平居中,否则靠左。
 */
@Composable
fun BiFlowRow(
    modifier: Modifier = Modifier,
    horizontalGap: Dp,
    verticalGap: Dp,
    center: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The policy is remembered on the gaps and the centering flag only; changes in content need no
    // rebuild because the measurables are read on every pass.
    val measurePolicy = remember(horizontalGap, verticalGap, center) {
        MeasurePolicy { measurables, constraints ->
            val hGap = horizontalGap.roundToPx()
            val vGap = verticalGap.roundToPx()
            // 逐项累加:一行装不下才换行
            val placeables = measurables.map { m -> m.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
            val rows = mutableListOf<MutableList<Placeable>>()
            var rowWidth = 0
            placeables.forEach { p ->
                if (rows.isEmpty() || (rowWidth + hGap + p.width > constraints.maxWidth && rows.last().isNotEmpty())) {
                    rows.add(mutableListOf(p))
                    rowWidth = p.width
                } else {
                    rows.last().add(p)
                    rowWidth += hGap + p.width
                }
            }
            // Each row is as tall as its tallest item; shorter items are centered vertically
            // inside it when placed.
            val rowHeights = rows.map { row -> row.maxOf { it.height } }
            // With bounded width the layout takes the full max width, which centering relies on.
            // With unbounded width it takes the widest row, counting size−1 gaps per row.
            val width = if (constraints.hasBoundedWidth) constraints.maxWidth
            else rows.maxOfOrNull { row -> row.sumOf { it.width } + hGap * row.size.dec() } ?: 0
            // coerceAtLeast(0) keeps an empty content at height 0 instead of −vGap.
            val height = rowHeights.sum() + vGap * rows.size.dec().coerceAtLeast(0)
            layout(width, height) {
                var y = 0
                rows.forEachIndexed { rowIndex, row ->
                    val rowNaturalWidth = row.sumOf { it.width } + hGap * row.size.dec()
                    // The centering offset is half the spare width: width 100 and a row of 90
                    // start at x=5.
                    var x = if (center) (width - rowNaturalWidth) / 2 else 0
                    row.forEach { p ->
                        p.placeRelative(x, y + (rowHeights[rowIndex] - p.height) / 2)
                        x += p.width + hGap
                    }
                    y += rowHeights[rowIndex] + vGap
                }
            }
        }
    }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/**
 * 占比文本(按 [BiFormat.Percent] 格式化);total 为 0 时按 0 计。
 */
fun biShareText(value: Double, total: Double): String =
    formatBiValue(if (total != 0.0) value / total else 0.0, BiFormat.Percent)

/** 按模型生成图例项:饼图按扇片,笛卡尔/雷达/金字塔按系列。
 *  [percent]=true 时饼图图例每项附占比文字。 */
private fun legendItems(model: BiChartModel, percent: Boolean): List<BiLegendItem> = when (model) {
    is BiChartModel.Pie -> {
        // Slice shares are measured against this sum; biShareText returns a zero share when the
        // sum is 0.
        val total = model.slices.sumOf { it.value }
        model.slices.map { s ->
            BiLegendItem(
                name = s.name,
                color = s.color,
                note = if (percent) "${s.label}，${biShareText(s.value, total)}" else s.label,
            )
        }
    }

    is BiChartModel.Cartesian, is BiChartModel.Radar, is BiChartModel.Pyramid -> {
        // The inner `when` is over the whole sealed type, so it needs an else branch; Pie can
        // never reach it here.
        val series = when (model) {
            is BiChartModel.Cartesian -> model.series
            is BiChartModel.Radar -> model.series
            is BiChartModel.Pyramid -> model.series
            else -> emptyList()
        }
        // 存在右轴系列时,右轴系列附备注
        val mixed = series.any { it.axis == BiAxisSide.Right }
        // The right-axis note is added only when at least one series sits on the right axis, and
        // then only to those series.
        series.map { s ->
            BiLegendItem(
                name = s.name,
                color = s.color,
                type = s.type,
                note = if (mixed && s.axis == BiAxisSide.Right) "右轴" else null,
            )
        }
    }
}

/** 单位说明;饼图无单位。 */
private fun unitText(model: BiChartModel): String? {
    // Two early returns: pies have no footnote, and a per-series radar shows a fixed scaling
    // notice instead of units.
    val units = when (model) {
        is BiChartModel.Pie -> return null
        is BiChartModel.Radar -> if (model.perSeries) return "各指标按各自最大值缩放" else model.units
        is BiChartModel.Pyramid -> model.units
        is BiChartModel.Cartesian -> model.units
    }
    // The order matters: both units first, then right only, then left only. For example, left "kg"
    // with no right unit gives a single-unit line.
    return when {
        units.left != null && units.right != null -> "单位：${units.left}（左） · ${units.right}（右）"
        units.right != null -> "右轴单位：${units.right}"
        units.left != null -> "单位：${units.left}"
        else -> null
    }
}

/** 模型是否要求图例:饼图恒要,其余取模型的 legend 开关。 */
private fun legendWanted(model: BiChartModel): Boolean = when (model) {
    is BiChartModel.Pie -> true
    is BiChartModel.Cartesian -> model.legend
    is BiChartModel.Radar -> model.legend
    is BiChartModel.Pyramid -> model.legend
}

/** 样式 → 值轴,刻度用 [kAxisTick] */
private fun comboValueAxis(style: BiValueAxisStyle) = ComboValueAxis(style.show, style.label, style.min, style.max, kAxisTick)

/**
 * 模型系列 [BiChartSeries] → 组合图系列 [ComboSeries]。
 */
private fun comboSeries(series: List<BiChartSeries>) = series.map { s ->
    ComboSeries(
        key = s.key,
        name = s.name,
        type = when (s.type) {
            // The mapping is one-to-one over BiSeriesType; the axis is Right only for
            // BiAxisSide.Right and Left otherwise.
            BiSeriesType.Bar -> ComboSeriesType.Bar
            BiSeriesType.Line -> ComboSeriesType.Line
            BiSeriesType.Area -> ComboSeriesType.Area
        },
        axis = if (s.axis == BiAxisSide.Right) ComboAxisSide.Right else ComboAxisSide.Left,
        color = s.color,
        values = s.values,
        labels = s.labels,
    )
}

/** 笛卡尔入口:横向条形图 → 横向条形,其余 → 组合图 */
@Composable
internal fun BiCartesianChart(cartesian: BiChartModel.Cartesian, look: BiVizLook, width: Double, height: Double, theme: BiChartTheme) {
    // The series are converted again only when the model's series list changes.
    val series = remember(cartesian.series) { comboSeries(cartesian.series) }
    val valueAx = comboValueAxis(look.axisY)
    val categoryAx = ComboCategoryAxis(look.axisX.show, look.axisX.label, look.axisX.labelRotate, cartesian.timeAxis)
    // getValue throws when look.bar.gap has no entry in kBiBarGapShares.
    val bar = ComboBarStyle(look.bar.cornerRadius.toDouble(), kBiBarGapShares.getValue(look.bar.gap).toDouble())
    // Horizontal bars ignore height, stacking, line style and the right axis entirely.
    if (cartesian.type == BiVizType.HorizontalBar) {
        BiHorizontalBarsChart(
            width, cartesian.categories, series,
            // 横向条形的类目轴不带标签旋转与时间轴
            ComboCategoryAxis(categoryAx.show, categoryAx.title),
            valueAx, look.gridLines, look.dataLabels,
            bar,
            theme,
        )
        return
    }
    // A second value axis is built only when some series uses the right side; otherwise y2Axis is
    // null and no right axis is drawn.
    val dual = cartesian.series.any { it.axis == BiAxisSide.Right }
    val rightAxis = if (dual) comboValueAxis(look.axisY2) else null
    val line = ComboLineStyle(look.line.width.toDouble(), look.line.smooth, look.line.showPoints)
    // 右轴仅在有右轴系列时接入
    BiComboChart(
        width, height,
        cartesian.categories,
        series = series,
        stacked = cartesian.stacked,
        xAxis = categoryAx,
        yAxis = valueAx, y2Axis = rightAxis,
        gridLines = look.gridLines,
        dataLabels = look.dataLabels,
        compactLabel = kShortLabel,
        line = line,
        bar = bar,
        theme = theme,
    )
}


/** 饼图/环图:内半径足够大时中心显示总计 */
@Composable
fun BiPieChart(model: BiChartModel.Pie, look: BiVizLook, diameter: Double, rpx: BiRpx) {
    val measurer = rememberTextMeasurer()
    val outer = diameter / 2
    // innerRadius is a fraction of the outer radius, rounded to whole units: a diameter of 200 and
    // innerRadius 0.6 give outer 100 and inner 60.
    val inner = (outer * look.pie.innerRadius).roundToInt().toDouble()
    val total = model.slices.sumOf { it.value }
    // 是否有扇区文字(百分比或数据标签)
    val hasLabels = look.pie.showPercent || look.dataLabels
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(Modifier.size(diameter.dp), contentAlignment = Alignment.Center) {
            Canvas(Modifier.size(diameter.dp)) {
                // The drawer is given the total so it can compute slice shares, and hasLabels so
                // it can skip text work when neither percentages nor data labels are on.
                biDpCanvas { BiPieChartDrawer(total, model, diameter, inner, outer, hasLabels, measurer, rpx, look)(this) }
            }
            // The center total appears only when the hole is wider than rpx(28); a full pie with
            // innerRadius 0 never shows it.
            if (inner > rpx(28)) {
                Text(model.total, fontSize = rpx.sp(13), fontWeight = FontWeight.Bold, color = BiZc.foreground)
            }
        }
    }
}

/**
 * 饼片扇区上的文本:总量为 0 / 占比不足 [kMinTextShare] → "";
 * 百分比优先于标签。
 */
internal fun biPieChartText(total: Double, look: BiVizLook, value: Double, label: String): String {
    // The zero-total check runs before the division. With total 100, a value of 3 (share 0.03)
    // gets no text, while a value of 5 (share 0.05) gets text.
    if (total == 0.0 || value / total < kMinTextShare) return ""
    return when {
        look.pie.showPercent -> biShareText(value, total)
        look.dataLabels -> label
        else -> ""
    }
}

/**
 * 多系列雷达图:共享轴、多系列叠加;perSeries 时各指标按各自最大值缩放。
 */
@Composable
internal fun BiRadarChart(radar: BiChartModel.Radar, look: BiVizLook, width: Double, height: Double, theme: BiChartTheme) {
    // 非逐指标缩放且有单位时,点标签用短数字
    val shortLabels = !radar.perSeries && radar.units.left != null
    // Null values are drawn as 0.0. In short-label mode their labels stay null, so missing points
    // get no label text.
    val series = remember(radar.series, shortLabels) {
        radar.series.map { s ->
            RadarSeries(
                key = s.key,
                color = s.color,
                values = s.values.map { it ?: 0.0 },
                // 否则沿用模型已格式化的标签
                labels = if (shortLabels) s.values.map { it?.let(::formatBiShortLabel) } else s.labels,
            )
        }
    }
    // kAxisTick formats the radar's scale ticks; perSeries and fillOpacity are passed through
    // unchanged.
    BiRadarSeriesChart(width, height, radar.categories, series, radar.perSeries, look.radar.fillOpacity, look.dataLabels, kAxisTick, theme)
}

/** 金字塔:委托双侧柱实现,首系列在左,次系列在右;无系列时不画。 */
@Composable
internal fun BiPyramidChart(pyramid: BiChartModel.Pyramid, look: BiVizLook, width: Double, theme: BiChartTheme) {
    // A pyramid with no series draws nothing; the second series is optional, and any series after
    // the second are not passed on.
    val left = pyramid.series.getOrNull(0) ?: return
    val right = pyramid.series.getOrNull(1)
    fun side(s: BiChartSeries) = TwoSidedBarsSide(s.key, s.name, s.color, s.values, s.labels)
    BiTwoSidedBarsChart(
        width = width, categories = pyramid.categories,
        left = side(left), right = right?.let(::side),
        dataLabels = look.dataLabels,
        bar = ComboBarStyle(look.bar.cornerRadius.toDouble(), kBiBarGapShares.getValue(look.bar.gap).toDouble()),
        format = kAxisTick,
        compact = if (pyramid.units.left != null) kShortLabel else null,
        theme = theme,
    )
}

/** spec → 模型 → 样式 → 图表的组装入口 */
@Composable
fun BiChartView(
    viz: BiVizSpec.Chart,
    result: BiQueryResult,
    palette: BiPalette?,
    height: Dp? = null,
    /**
     * 占满父级高度:条形图/金字塔在视口内纵向可滚,其余类型图区撑满剩余高度。
     */
    fill: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val rpx = rememberBiRpx()
    val theme = rememberBiChartTheme(rpx)
    // Model and look are rebuilt only when their inputs change; a null model shows the mismatch
    // placeholder and skips everything else.
    val model = remember(viz, result, palette) { biChartModel(viz, result, palette) }
    val look = remember(viz) { biVizLook(viz) }
    if (model == null) { BiVizMismatch(); return }
    // 开启图例且(用户显式设置过或模型需要)时才生成图例项
    val legend = when {
        // A hidden legend always wins; an explicitly set legend is always built; otherwise the
        // model decides whether it wants one.
        !look.legend.show -> null
        look.legendSet || legendWanted(model) ->
            legendItems(model, percent = model is BiChartModel.Pie && look.pie.showPercent)
        else -> null
    }
    // 右侧图例:与图同一行竖排
    val right = legend != null && look.legend.position == BiLegendPosition.Right
    val footnote = unitText(model)
    // 未画出的系列组数
    val hidden = when (model) {
        is BiChartModel.Radar -> model.hidden
        is BiChartModel.Pyramid -> model.hidden
        else -> 0
    }
    // Pyramids and horizontal bars grow with the number of categories, so when filling they scroll
    // instead of stretching.
    val bars = model is BiChartModel.Pyramid || (model is BiChartModel.Cartesian && model.type == BiVizType.HorizontalBar)
    // 条形图/金字塔占满时整体纵向滚动;其余类型占满时图区撑满剩余高度
    val stackedFlex = fill && bars
    val grows = fill && !bars

    // One ColumnScope body is shared by both containers so that weight can be used on the chart
    // row. The order is footnote, hidden-group note, top legend, chart row, bottom legend.
    val content: @Composable ColumnScope.() -> Unit = {
        if (footnote != null) {
            Text(
                footnote,
                fontSize = rpx.sp(11),
                color = BiZc.mutedForeground,
            )
        }
        if (hidden > 0) {
            Text(
                "另有 $hidden 组未画出，完整数据见数据表",
                fontSize = rpx.sp(11),
                color = BiZc.mutedForeground,
            )
        }
        if (legend != null && look.legend.position == BiLegendPosition.Top) {
            BiChartLegend(items = legend, vertical = false)
        }
        // 撑满时本行 weight(1f) 占据列中剩余高度
        Row(Modifier.fillMaxWidth().then(if (grows) Modifier.weight(1f) else Modifier), horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)), verticalAlignment = Alignment.Top) {
            BoxWithConstraints(Modifier.weight(1f).then(if (grows) Modifier.fillMaxHeight() else Modifier)) {
                // 图宽取可用宽度;撑满时图高取可用高度,否则取 [height],未给时与宽相同
                val plotWidth = maxWidth.value.toDouble()
                // Without fill, a missing height makes the plot square: an available width of 320
                // gives a 320×320 plot.
                val plotHeight = (if (grows) maxHeight else (height ?: maxWidth)).value.toDouble()
                when (model) {
                    is BiChartModel.Cartesian -> BiCartesianChart(model, look, plotWidth, plotHeight, theme)
                    is BiChartModel.Pie -> BiPieChart(model, look, minOf(plotWidth, plotHeight), rpx)
                    is BiChartModel.Radar -> BiRadarChart(model, look, plotWidth, plotHeight, theme)
                    is BiChartModel.Pyramid -> BiPyramidChart(model, look, plotWidth, theme)
                }
            }
            // `right` already implies a legend; the null check is repeated so that `legend` is
            // smart-cast.
            if (right && legend != null) {
                // 右侧图例宽度上限为屏宽的 40%
                BiChartLegend(items = legend, vertical = true, modifier = Modifier.widthIn(max = maxLegendWidth()))
            }
        }
        if (legend != null && look.legend.position == BiLegendPosition.Bottom) {
            BiChartLegend(items = legend, vertical = false)
        }
    }
    if (stackedFlex) {
        // 内列最小高度为有界的可用高度,并可纵向滚动:内容不足时撑满视口,超出时可滚
        BoxWithConstraints(modifier = modifier.fillMaxHeight()) {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).then(if (constraints.hasBoundedHeight) Modifier.heightIn(min = this.maxHeight) else Modifier),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) { content() }
        }
    } else {
        // Only the growing case fills the parent's height, which lets the chart row's weight take
        // up the rest.
        Column(modifier.then(if (grows) Modifier.fillMaxHeight() else Modifier), verticalArrangement = Arrangement.spacedBy(rpx.dp(8)), horizontalAlignment = Alignment.Start) { content() }
    }
}

/** 右侧图例的宽度上限:屏宽的 40% */
@Composable
private fun maxLegendWidth(): Dp = (LocalConfiguration.current.screenWidthDp * 0.4f).dp

/** 漏斗专用入口:数据标签 + 阶段间转化率 + 总转化率,绘制见 [BiFunnelSvgChart] */
@Composable
fun BiFunnelView(viz: BiVizSpec.Funnel, result: BiQueryResult, palette: BiPalette?, scroll: Boolean = true) {
    val rpx = rememberBiRpx()
    val theme = rememberBiChartTheme(rpx)
    // A null funnel model shows the mismatch placeholder and draws nothing.
    val model = remember(viz, result, palette) { biFunnelModel(viz, result, palette) }
    if (model == null) { BiVizMismatch(); return }
    val stages = remember(model) {
        // Stages are remapped only when the model changes, carrying the model's preformatted
        // value, step and overall texts.
        model.stages.map { FunnelStage(it.name, it.value, it.color, it.valueText, it.stepText, it.overallText) }
    }
    // scroll=true 时整段纵向可滚
    BoxWithConstraints(Modifier.fillMaxWidth().then(if (scroll) Modifier.verticalScroll(rememberScrollState()) else Modifier).padding(vertical = rpx.dp(4))) {
        // Only the width is passed; inside a vertical scroll the height is unbounded, so the chart
        // sizes itself vertically.
        BiFunnelSvgChart(this.maxWidth.value.toDouble(), stages, model.showValues, model.showRates, theme)
    }
}
