/*
 * Computes chart geometry from plain numbers and strings: value-axis ticks, estimated text widths
 * and truncation, category-label thinning and rotation, SVG path data for lines, areas and bars,
 * and the layouts of combo, funnel, two-sided bar and radar charts. Text is never measured; every
 * fitting decision goes through textWidth and fitText. comboLayout works in a fixed order: it
 * probes each axis scale at unit height to size the tick bands, derives plot width and category
 * band, picks the label rotation, then rebuilds the scales at the final plot height. The path
 * builders take coordinates already in pixel space.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

import com.cyterio.inspectionkit.bi.domain.BiJs
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 图表布局求值纯函数 —— 刻度、类目标签抽稀/旋转、字宽估算、折线/柱条路径生成,
 * 以及漏斗、雷达、双向条形图的几何。
 *
 * 不依赖任何文本测量 API:字宽按「Latin-1 以外的字符≈1em、其余 0.62em」估算。
 */

/** 「好看」的刻度步长:1/2/2.5/5/10 × 10^k。 */
private fun niceStep(span: Double, sections: Int): Double {
    // Callers must pass a positive span; valueScale guarantees this. Example: span 37 over 4
    // sections gives raw 9.25, magnitude 1, norm 9.25, so the step is 10.
    val raw = span / sections
    val magnitude = 10.0.pow(floor(log10(raw)))
    val norm = raw / magnitude
    // norm lies in [1, 10), so this picks the smallest of 1, 2, 2.5, 5 and 10 that is not below
    // it.
    val nice = when {
        norm <= 1.0 -> 1.0
        norm <= 2.0 -> 2.0
        norm <= 2.5 -> 2.5
        norm <= 5.0 -> 5.0
        else -> 10.0
    }
    return nice * magnitude
}

/** 轴的阶梯刻度:[min, max] 全程对齐到同一步长;固定端点原样保留。 */
internal fun valueScale(
    values: List<Double>,
    plotHeight: Double,
    fixedMin: Double? = null,
    fixedMax: Double? = null,
    sections: Int = 4,
): ValueScale {
    // Free ends always include 0. An empty list gives 0..0.
    var low = min(0.0, values.minOrNull() ?: 0.0)
    var high = max(0.0, values.maxOrNull() ?: 0.0)
    if (fixedMin != null) low = fixedMin
    if (fixedMax != null) high = fixedMax
    // This catches equal, inverted or NaN bounds. It widens the span to 1 so niceStep gets a
    // positive span.
    if (!(high > low)) high = 1 + low
    val step = niceStep(high - low, sections)
    // Free ends snap outward to step multiples. Example: values [3, 37] give low 0, high 37, step
    // 10, axis 0..40 and ticks 0, 10, 20, 30, 40.
    val axisMin = if (fixedMin == null) floor(low / step) * step else low
    val axisMax = if (fixedMax == null) ceil(high / step) * step else high
    val ticks = mutableListOf<Double>()
    // 1e-9 容差吸收浮点误差;-0.0 / NaN 归零
    var t = ceil(axisMin / step - 1e-9) * step
    while (t <= axisMax + step * 1e-9) {
        // Each tick is rebuilt from its step index, so repeated additions of step do not drift.
        val v = BiJs.round(t / step) * step
        ticks.add(if (v == 0.0 || v.isNaN()) 0.0 else v)
        t += step
    }
    // 固定端点不在步长网格上 → 补上,并去掉离它不足 0.3 步的相邻刻度
    if (fixedMin != null && ticks.firstOrNull() != axisMin) {
        if (ticks.isNotEmpty() && ticks[0] - axisMin < step * 0.3) ticks.removeAt(0)
        ticks.add(0, axisMin)
    }
    if (fixedMax != null && ticks.lastOrNull() != axisMax) {
        if (ticks.isNotEmpty() && axisMax - ticks.last() < step * 0.3) ticks.removeAt(ticks.size - 1)
        ticks.add(axisMax)
    }
    return ValueScale(axisMin, axisMax, ticks, plotHeight)
}

/** 估算字宽:Latin-1 以外的字符按 1em,其余按 0.62em,向上取整。 */
internal fun textWidth(text: String, fontSize: Double): Double {
    // Walks by code point so a surrogate pair counts once. Example: "Ab中" at size 12 gives
    // (0.62+0.62+1)×12 = 26.88, which rounds up to 27.
    var units = 0.0
    var i = 0
    while (i < text.length) {
        val codePoint = text.codePointAt(i)
        // Only the first UTF-16 unit is tested; a surrogate pair's leading unit is above U+00FF,
        // so it counts as a full em.
        units += if (text[i] > '\u00ff') 1.0 else 0.62
        i += Character.charCount(codePoint)
    }
    return ceil(units * fontSize)
}

/** 超宽则逐字截断并加省略号。 */
internal fun fitText(text: String, width: Double, fontSize: Double): String {
    // Keeps at least one character, so the result can still exceed width when one character plus
    // the ellipsis does not fit.
    if (textWidth(text, fontSize) <= width) return text
    var s = text
    while (s.length > 1 && textWidth(s + "…", fontSize) > width) s = s.dropLast(1)
    return s + "…"
}

/**
 * Matches the whole string only, so longer strings containing a date pass through unchanged.
 */
private val kIsoDay = Regex("^\\d{4}-\\d{2}-\\d{2}$")

/** 类目标签展示文本:YYYY-MM-DD → MM-DD;其余原样。 */
internal fun shortCategory(label: String): String =
    if (kIsoDay.matches(label)) label.substring(5) else label

/**
 * 标签按可用间距降采样的步进（1=每类都标;n 表示每 n 个标一个）。
 * @param rotate 仅 0 按最宽标签测量;45 按字号 1.5 倍、其余按字号 + 3 取步进。
 */
internal fun labelStep(labels: List<String>, band: Double, rotate: Int, fontSize: Double): Int {
    // A non-positive band would make the division meaningless, so every label is shown.
    if (band <= 0) return 1
    val widest: Double = when (rotate) {
        0 -> max(0.0, labels.maxOfOrNull { textWidth(it, fontSize) } ?: 0.0)
        45 -> fontSize * 1.5
        else -> fontSize + 3 // 旋转后占高 = 字号
    }
    // Horizontal labels need 6 px of spacing. Example: widest 50 in a 20 px band gives need 56 and
    // ceil(2.8) = 3, so every third label is shown.
    val need = if (rotate == 0) widest + 6 else widest
    return max(1, ceil(need / band).toInt())
}

/**
 * 块内数值:整串塞得下→整串;装不下 → 压缩格式兜底;
 * 仍塞不下 → null(省略标签)——绝不把数字截断成看不全的残串。
 */
internal fun labelInside(full: String?, value: Double, room: Double, fontSize: Double,
                         compact: (Double) -> String): String? {
    // Requires a 2 px margin inside room.
    fun fits(s: String) = textWidth(s, fontSize) <= room - 2
    // Null or empty text gives null without trying the compact form.
    if (full.isNullOrEmpty()) return null
    if (fits(full)) return full
    val c = compact(value)
    return if (fits(c)) c else null
}

// MARK: - 类目标签溢出消除(分层)
//
// 所有轴文字默认水平居中对准刻度位置,故标签向两侧各外伸 width/2。
//   ① 能直排 → 直排;装不下时隔 step 个标一个,并截断到 step * band 槽宽内。
//   ② 未指定旋转、装不下且非时间轴 → 45° 旋转。
//   ③ 旋转后仍超界 → 逐字截断加省略号。

private val kDiagonal = sqrt(0.5)

private const val kLevelGap = 4.0

internal fun categoryLabels(
    labels: List<String>,
    centers: List<Double>,
    band: Double,
    width: Double,
    depth: Double,
    rotate: Int?,
    time: Boolean,
    fontSize: Double,
): CategoryLabels {
    // Despite its name, this is a flag: 1 when every label fits its band minus 4, otherwise 0.
    val widest = if (labels.all { textWidth(it, fontSize) <= band - 4.0 }) 1 else 0
    // An explicit rotate always wins. Otherwise labels stay horizontal when all fit or the axis is
    // a time axis, and rotate 45° in every other case.
    val r = rotate ?: if (widest != 0 || time) 0 else 45
    // ① 水平直排:优先保留所有类目;真装不下再隔 step 个标一个。
    if (r == 0) {
        var step = 1
        if (widest == 0) {
            // Time axes thin by their widest label. Other axes thin only until one wide character
            // plus an ellipsis fits a slot; the text is then truncated instead of skipped further.
            step = if (time) labelStep(labels, band, 0, fontSize)
            else maxOf(1, ceil((textWidth("一…", fontSize) + 4.0) / band).toInt())
        }
        // Every label gets truncated text here. step only reports how many to skip.
        val slot = step * band
        return CategoryLabels(r, step, labels.mapIndexed { i, s ->
            val c = centers[i]
            // Labels are centered, so each half-width must also stay inside both chart edges.
            // Example: center 30, width 400, slot 100 gives min(96, 60, 740) = 60.
            fitText(s, min(min(slot - 4.0, 2.0 * c), 2.0 * (width - c)), fontSize)
        })
    }
    // ② 旋转:90° 截到 depth;其余按对角方向可用长度截断。
    val step = labelStep(labels, band, r, fontSize)
    // For non-90° angles, length is limited by depth along the diagonal and by the horizontal
    // distance from the label center back to x = 0, both divided by sin 45°.
    val texts = labels.mapIndexed { i, s ->
        if (r == 90) fitText(s, depth, fontSize)
        else fitText(s, min(depth / kDiagonal, (centers[i] - 0.5 * fontSize - 2) / kDiagonal), fontSize)
    }
    return CategoryLabels(r, step, texts)
}

/**
 * Only left-axis bar series stack, and only when stacking is on.
 */
internal fun isStacked(series: ComboSeries, stacked: Boolean): Boolean =
    stacked && series.type == ComboSeriesType.Bar && series.axis == ComboAxisSide.Left

/** 某侧轴的量程采样值:堆叠柱=逐类正/负总和;其余系列=各有限点值。 */
private fun axisValues(input: ComboLayoutInput, side: ComboAxisSide): List<Double>? {
    // Null means no series uses this side, so the caller leaves that axis out.
    val series = input.series.filter { it.axis == side }
    if (series.isEmpty()) return null

    val values = mutableListOf<Double>()
    val stacked = series.filter { isStacked(it, input.stacked) }
    // Each category adds its positive and negative stacked sums, so the scale covers the whole
    // stack. Example: 5, −2 and 3 give 8 and −2. Missing points count as 0.
    for (i in input.categories.indices) {
        var pos = 0.0
        var neg = 0.0
        for (s in stacked) {
            val v = s.values.getOrNull(i) ?: 0.0
            if (v >= 0) pos += v else neg += v
        }
        values.add(pos)
        values.add(neg)
    }
    for (s in series) {
        if (isStacked(s, input.stacked)) continue
        // Null, NaN and infinite points are skipped for unstacked series.
        s.values.forEach { v -> if (v?.isFinite() == true) values.add(v) }
    }
    return values
}

/** 轴刻度带宽(数值标签最宽 + 间距 + 标题)。轴隐藏但有量程 → 留 4。 */
private fun tickBand(scale: ValueScale?, axis: ComboValueAxis?, fontSize: Double): Double {
    // No scale means no band. A hidden axis with data still keeps 4 px.
    if (scale == null) return 0.0
    if (axis?.show != true) return 4.0
    val widest = scale.ticks.maxOfOrNull { textWidth(axis.format(it), fontSize) } ?: Double.NEGATIVE_INFINITY
    val gap = 6.0
    // The title adds one line height plus the gap.
    val title = if (axis.title.isNullOrEmpty()) 0.0 else fontSize + gap
    return widest + gap + title
}

/** 全部几何:刻度 → 标签带宽 → 旋转 → 绘图区。 */
fun comboLayout(input: ComboLayoutInput): ComboLayout {
    val width = input.width
    val height = input.height
    val fontSize = input.fontSize

    val xAxis = input.xAxis
    val leftV = axisValues(input, ComboAxisSide.Left)
    val rightV = axisValues(input, ComboAxisSide.Right)

    // Only tick values matter for width, and the plot height is not known yet, so 1.0 is passed.
    fun probe(values: List<Double>?, axis: ComboValueAxis?): ValueScale? =
        values?.let { valueScale(it, 1.0, axis?.min, axis?.max) }

    val leftBand = tickBand(probe(leftV, input.yAxis), input.yAxis, fontSize)
    // When no series uses the right axis, a fixed 8 px margin remains.
    val rightBand = rightV?.let { tickBand(probe(it, input.y2Axis), input.y2Axis, fontSize) } ?: 8.0

    // Plot width has a 40 px floor. With no categories, one band spans the whole plot.
    val plotW = max(width - leftBand - rightBand, 40.0)
    val band = plotW / max(input.categories.size, 1)

    // 类目短化 + 标签中心;X 标签可用的竖向深度按图高 35% 估算。
    val shorts = input.categories.map { shortCategory(it) }
    // Centers are in chart coordinates, offset by the left tick band.
    val labelCenters = input.categories.indices.map { leftBand + (it + 0.5) * band }
    // This is the label depth estimate, not the final plot height.
    val plotH = height * 0.35
    val cats = categoryLabels(
        shorts, labelCenters, band, width, plotH, input.xAxis.rotate, input.xAxis.time, fontSize,
    )

    // 底部标签带 —— 由最终旋转推算
    val xTitleH = if (xAxis.show && xAxis.title.isNullOrEmpty().not()) fontSize + 6 else 0.0
    val widestX = max(0.0, cats.labels.maxOfOrNull { textWidth(it, fontSize) } ?: 0.0)
    val axisDrop = if (!xAxis.show) {
        4.0
    } else when (cats.rotate) {
        0 -> fontSize + 8
        45 -> widestX * 0.71 + fontSize + 6 // 45° 竖向占用 ≈ widest*sin45 + 字号
        else -> widestX + 8 // 竖排:标签长度即占高
    }
    val xLabelBlock = axisDrop + xTitleH
    // 数据标签在绘图区上方预留的高度
    val dataLabelBlock = if (input.dataLabels) fontSize + 6 else fontSize / 2 + 2

    // The plot origin sits at (leftBand, dataLabelBlock), and its height has a 40 px floor.
    val plotHfinal = max(height - dataLabelBlock - xLabelBlock, 40.0)
    val plot = ComboPlot(leftBand, dataLabelBlock, plotW, plotHfinal)

    // The values and fixed ends match the probes, so the ticks, and the band widths measured from
    // them, stay the same.
    return ComboLayout(
        plot, band,
        leftV?.let { valueScale(it, plotHfinal, input.yAxis.min, input.yAxis.max) },
        rightV?.let { valueScale(it, plotHfinal, input.y2Axis?.min, input.y2Axis?.max) },
        cats.rotate, cats.step, cats.labels,
    )
}

// MARK: - Path building(SVG path data)

private fun fmt(v: Double): String = BiJs.string(v)

/** 按 null 点断开,拆成连续段。 */
internal fun segmentsOf(points: List<Point?>): List<List<Point>> {
    // Runs of nulls, including leading and trailing ones, produce no empty segments. Example: [a,
    // b, null, null, c] gives [[a, b], [c]].
    val segments = mutableListOf<List<Point>>()
    var pending = mutableListOf<Point>()
    for (p in points) {
        if (p != null) pending.add(p)
        else if (pending.isNotEmpty()) { segments.add(pending); pending = mutableListOf() }
    }
    if (pending.isNotEmpty()) segments.add(pending)
    return segments
}

/**
 * 单调三次样条切线(Fritsch-Carlson):保持单调,不伪造峰谷。dx 为 0 时按 1 防除零。
 */
private fun monotoneTangents(run: List<Point>): DoubleArray {
    // Needs at least two points; runPath only calls it with three or more.
    val n = run.size
    val deltas = DoubleArray(n - 1)
    for (i in 0 until n - 1) {
        val dx = (run[i + 1].x - run[i].x).let { if (it != 0.0) it else 1.0 }
        deltas[i] = (run[i + 1].y - run[i].y) / dx
    }
    // Each endpoint takes its adjacent secant. Interior points go flat at a sign change or a zero
    // secant, and otherwise take the mean of their two secants.
    val tangents = DoubleArray(n)
    for (i in 0 until n) {
        when {
            i == 0 -> tangents[i] = deltas[0]
            i == n - 1 -> tangents[i] = deltas[n - 2]
            deltas[i - 1] * deltas[i] <= 0 -> tangents[i] = 0.0
            else -> tangents[i] = (deltas[i - 1] + deltas[i]) / 2
        }
    }
    // Fritsch–Carlson limit: when a²+b² exceeds 9, both tangents scale by 3/√(a²+b²). Example:
    // delta 1 with tangents 3 and 3 gives t ≈ 0.707, so each becomes about 2.12. A shared point
    // may be rescaled by both neighboring intervals.
    for (i in 0 until n - 1) {
        val delta = deltas[i]
        if (delta == 0.0) { tangents[i] = 0.0; tangents[i + 1] = 0.0; continue }
        val a = tangents[i] / delta
        val b = tangents[i + 1] / delta
        val len = a * a + b * b
        if (len > 9.0) {
            val t = 3.0 / sqrt(len)
            tangents[i] = t * a * delta
            tangents[i + 1] = t * b * delta
        }
    }
    return tangents
}

/**
 * run must be non-empty. Two-point runs stay straight even when smooth is set.
 */
internal fun runPath(run: List<Point>, smooth: Boolean): String {
    val sb = StringBuilder("M${fmt(run[0].x)},${fmt(run[0].y)}")
    if (smooth && run.size >= 3) {
        val m = monotoneTangents(run)
        for (i in 0 until run.size - 1) {
            val p0 = run[i]
            val p1 = run[i + 1]
            val dx = (p1.x - p0.x) / 3
            // Control points sit one third of the horizontal gap in, along each end's tangent;
            // this converts a cubic Hermite segment to Bézier form.
            sb.append("C${fmt(p0.x + dx)},${fmt(p0.y + m[i] * dx)} ${fmt(p1.x - dx)},${fmt(p1.y - m[i + 1] * dx)} ${fmt(p1.x)},${fmt(p1.y)}")
        }
    } else {
        for (p in run.drop(1)) sb.append("L${fmt(p.x)},${fmt(p.y)}")
    }
    return sb.toString()
}

/** 面积路径:run 下方闭合到 base。 */
internal fun areaPath(run: List<Point>, smooth: Boolean, base: Double): String {
    // After the line, the path drops to base under the last point, runs back under the first, and
    // closes.
    return runPath(run, smooth) + "L${fmt(run.last().x)},${fmt(base)}L${fmt(run.first().x)},${fmt(base)}Z"
}

/**
 * 竖柱面板:y1 ≤ y0 → 顶部圆角;否则底部圆角。
 * 圆角半径为 0 → 直角 rect。
 */
internal fun barPath(x: Double, width: Double, y0: Double, y1: Double, radius: Double): String {
    val top = min(y0, y1)
    val bottom = max(y0, y1)
    val h = bottom - top
    // The radius is clamped to half the width and to the height, and negatives become 0. Example:
    // width 10, height 3, radius 8 gives r = 3.
    val r = max(0.0, min(min(radius, width / 2), h))
    if (r == 0.0) {
        return "M${fmt(x)},${fmt(top)}H${fmt(x + width)}V${fmt(bottom)}H${fmt(x)}Z"
    }
    // SVG y grows downward, so y1 ≤ y0 means the bar's value end is on top. The path starts at
    // that rounded end's opposite corner.
    return if (y1 <= y0) {
        // 顶部圆角
        "M${fmt(x)},${fmt(bottom)}V${fmt(top + r)}Q${fmt(x)},${fmt(top)} ${fmt(x + r)},${fmt(top)}H${fmt(x + width - r)}Q${fmt(x + width)},${fmt(top)} ${fmt(x + width)},${fmt(top + r)}V${fmt(bottom)}Z"
    } else {
        // 底部圆角
        "M${fmt(x)},${fmt(top)}H${fmt(x + width)}V${fmt(bottom - r)}Q${fmt(x + width)},${fmt(bottom)} ${fmt(x + width - r)},${fmt(bottom)}H${fmt(x + r)}Q${fmt(x)},${fmt(bottom)} ${fmt(x)},${fmt(bottom - r)}Z"
    }
}

/**
 * 横条面板:x1 ≥ x0 → 右端圆角;否则左端圆角。圆角半径为 0 → 直角 rect。
 */
internal fun horizontalBarPath(x0: Double, x1: Double, y: Double, h: Double, radius: Double): String {
    val left = min(x0, x1)
    val right = max(x0, x1)
    val length = right - left
    val r = max(0.0, min(min(radius, h / 2), length))
    // A zero radius becomes a plain rectangle from left to right.
    if (r == 0.0) return barPath(left, length, y, y + h, 0.0)
    val bottom = y + h
    return if (x1 >= x0) {
        // 右端圆角
        "M${fmt(left)},${fmt(y)}H${fmt(right - r)}Q${fmt(right)},${fmt(y)} ${fmt(right)},${fmt(y + r)}V${fmt(bottom - r)}Q${fmt(right)},${fmt(bottom)} ${fmt(right - r)},${fmt(bottom)}H${fmt(left)}Z"
    } else {
        // 左端圆角
        "M${fmt(right)},${fmt(y)}V${fmt(bottom)}H${fmt(left + r)}Q${fmt(left)},${fmt(bottom)} ${fmt(left)},${fmt(bottom - r)}V${fmt(y + r)}Q${fmt(left)},${fmt(y)} ${fmt(left + r)},${fmt(y)}Z"
    }
}

// MARK: - 漏斗 layout
//
// 名称列在左、率列在右,漏斗在剩余空间内居中;每阶段行高 max(4.4·字号, 44),
// 漏斗宽不超过「阶段数 × 行高 × kMaxAspect」。

private const val kGap = 2.0
private const val kMaxAspect = 2.6
private const val kLastTaper = 0.6
private const val kMinWidth = 4.0

// 每阶段率文案前缀
internal const val kFunnelStepWord = "较上一步"
internal const val kFunnelOverallWord = "占首步"

internal fun funnelLayout(
    width: Double, stages: List<FunnelStage>, showValues: Boolean, showRates: Boolean,
    fontSize: Double,
): FunnelLayout {
    // Example: at font size 12 the row height is 52.8.
    val baseLabel = max(4.4 * fontSize, 44.0) // 每阶段行高
    val innerGutter = baseLabel - kGap

    // 名称列宽:最宽名称 + 10,不超过 0.28·width
    val maxLabelW = stages.maxOfOrNull { textWidth(it.name, fontSize) } ?: 0.0
    val labelRegion = min(max(maxLabelW, 0.0) + 10, width * 0.28)
    // Missing rates become empty strings, which measure 0 and do not widen the column.
    val rateTexts = stages.flatMap { stage ->
        listOf(
            if (stage.stepText.isNullOrEmpty()) "" else "$kFunnelStepWord ${stage.stepText}",
            if (stage.overallText.isNullOrEmpty()) "" else "$kFunnelOverallWord ${stage.overallText}",
        )
    }
    // 率列宽:最宽率文案 + 10,不超过 0.32·width
    val labelBlockW = if (!showRates) {
        0.0
    } else {
        val maxWantW = rateTexts.maxOfOrNull { textWidth(it, fontSize) } ?: 0.0
        min(max(maxWantW, 0.0) + 10, 0.32 * width)
    }
    val room = max(width - labelRegion - labelBlockW, 0.0)
    // Funnel width is capped by stages × row height × 2.6, and any leftover room is split evenly
    // on both sides. Example: room 350 with 3 stages at font 12 gives a cap of 411.84, so funnelW
    // is 350 and sidePad is 0.
    val funnelW = min(room, stages.size * baseLabel * kMaxAspect)
    val sidePad = (room - funnelW) / 2
    val leftX = sidePad + labelRegion
    val centerX = leftX + funnelW / 2
    // Null values count as 0, and the maximum is never below 0.
    val maxVal = max(stages.maxOfOrNull { it.value ?: 0.0 } ?: 0.0, 0.0)
    val rateX = leftX + funnelW + 6
    // Each width is proportional to its share of maxVal, with a 4 px floor. A null value gives 0.
    // When no value is positive, every non-null stage gets 4.
    val rawW = stages.map { stage ->
        val v = stage.value
        if (v == null) 0.0
        else max((if (maxVal <= 0) 0.0 else max(v, 0.0) / maxVal) * funnelW, kMinWidth)
    }

    val rows = stages.mapIndexed { i, stage ->
        val topW = rawW[i]
        // Each bottom edge takes the next stage's top width, so adjacent shapes join.
        var bottomW = rawW.getOrNull(i + 1) ?: 0.0
        // 空阶段不画;末阶段下沿按 kLastTaper 收窄
        if (topW == 0.0) bottomW = 0.0
        else if (bottomW == 0.0) bottomW = max(kLastTaper * topW, kMinWidth)
        val midW = (topW + bottomW) / 2
        // The value counts as fitting only when its text plus 8 px fits the row's mean width.
        // valueX sits just right of that width.
        val fits = textWidth(stage.valueText, fontSize) + 8 <= midW
        val valueX = centerX + midW / 2 + 4
        val valueRoom = rateX - 6 - valueX
        FunnelRow(
            topW, bottomW, baseLabel * i,
            fitText(stage.name, labelRegion - 10, fontSize),
            showValues && fits,
            valueX,
            if (fits) stage.valueText else fitText(stage.valueText, max(valueRoom, fontSize), fontSize),
            if (showRates && !stage.stepText.isNullOrEmpty())
                fitText("$kFunnelStepWord ${stage.stepText}", labelBlockW - 6, fontSize) else null,
            if (showRates && !stage.overallText.isNullOrEmpty())
                fitText("$kFunnelOverallWord ${stage.overallText}", labelBlockW - 6, fontSize) else null,
        )
    }
    // Total height is one row height per stage.
    return FunnelLayout(baseLabel * stages.size, baseLabel, innerGutter, centerX, sidePad, rateX, rows)
}

// MARK: - 雷达 layout

internal const val kRadarRings = 4

/** 角度从正上方顺时针量起。 */
internal fun radarPoint(cx: Double, cy: Double, angle: Double, r: Double): Point =
    Point(cx + sin(angle) * r, cy - r * cos(angle))

/**
 * Drops nulls, NaN and infinities.
 */
private fun finite(values: List<Double?>): List<Double> =
    values.filterNotNull().filter { it.isFinite() }

// MARK: - 双向条形图 layout

const val kTwoSidedBarThickness = 14.0
private const val kLabelShare = 0.16
private const val kMinHalf = 24.0

/**
 * Null or empty labels measure 0, and an empty list gives 0.
 */
private fun widest(labels: List<String?>, f: Double): Double =
    max(0.0, labels.maxOfOrNull { it?.takeIf { s -> s.isNotEmpty() }?.let { s -> textWidth(s, f) } ?: 0.0 } ?: 0.0)

/**
 * Without a compact formatter, the side's own labels are used. Otherwise each finite value is
 * formatted, and any other value becomes null.
 */
private fun labelsOf(side: TwoSidedBarsSide?, compact: ((Double) -> String)?): List<String?> {
    if (side == null) return emptyList()
    if (compact == null) return side.labels ?: emptyList()
    return side.values.map { v -> v?.takeIf { it.isFinite() }?.let(compact) }
}

/** 双向条形图总高。 */
fun twoSidedBarsHeight(categories: Int, bar: ComboBarStyle, fontSize: Double): Double =
    ceil(fontSize + 10 + kTwoSidedBarThickness / (1 - bar.gap) * categories + fontSize + 10)

fun twoSidedLayout(
    width: Double, categories: List<String>, left: TwoSidedBarsSide, right: TwoSidedBarsSide?,
    dataLabels: Boolean, bar: ComboBarStyle, format: (Double) -> String,
    compact: ((Double) -> String)?, fontSize: Double,
): TwoSidedLayout {
    // Example: bar gap 0.3 gives a lane of 14 / 0.7 = 20.
    val lane = kTwoSidedBarThickness / (1 - bar.gap)
    val shortLabels = categories.map { fitText(it, 0.26 * width, fontSize) }
    // The center column holds the widest truncated category plus 16 px.
    val mid = max(0.0, shortLabels.maxOfOrNull { textWidth(it, fontSize) } ?: 0.0) + 16
    val natLeft = labelsOf(left, null)
    val natRight = labelsOf(right, null)
    // 原始数值标签过宽 → 改用压缩格式
    val needsCompact = dataLabels && compact != null &&
        max(widest(natLeft, fontSize), widest(natRight, fontSize)) > kLabelShare * width

    val leftTexts = if (needsCompact) labelsOf(left, compact) else natLeft
    val rightTexts = if (needsCompact) labelsOf(right, compact) else natRight
    val dataLabelReach = if (dataLabels)
        max(widest(leftTexts, fontSize), widest(rightTexts, fontSize)) + 6 else 0.0

    // Both sides share one scale built from their finite values clamped at 0, so equal values draw
    // at equal lengths.
    val trackW = listOfNotNull(left, right).flatMap { it.values }.filterNotNull()
        .filter { it.isFinite() }.map { max(it, 0.0) }
    val valWReserve = textWidth(format(valueScale(trackW, 1.0, 0.0, null, 2).max), fontSize)
    // Each side reserves the larger of the label reach and half the top tick's width plus 2; the
    // result has a 24 px floor. Example: width 400, mid 80, reach 40 and reserve 30 give
    // (400−80−80−8)/2 = 116.
    val half = max((width - mid - 2 * max(dataLabelReach, valWReserve / 2 + 2) - 8) / 2, kMinHalf)

    val cx = width / 2
    val leftZero = cx - mid / 2
    // Each track starts at an edge of the center column; the left track extends leftward from
    // leftZero.
    val rightZero = cx + mid / 2

    return TwoSidedLayout(
        shortLabels,
        leftZero,
        rightZero,
        half,
        valueScale(trackW, half, 0.0, null, 2),
        leftTexts,
        rightTexts,
        lane,
        fontSize + 10,
        twoSidedBarsHeight(categories.size, bar, fontSize),
    )
}

fun radarLayout(
    width: Double, height: Double, spokes: List<String>, series: List<RadarSeries>,
    perSeries: Boolean, fontSize: Double,
): RadarLayout {
    // With no spokes, n is 1 so the division stays defined. Angles are evenly spaced clockwise
    // from straight up.
    val n = max(spokes.size, 1)
    val angles = spokes.indices.map { it * (2 * PI) / n }
    val raw = spokes.map { fitText(it, 0.24 * width, fontSize) }

    // 只有偏向左右两侧的轴名才占用水平空间
    val outHalf = max(0.0, raw.mapIndexed { i, s ->
        if (abs(sin(angles[i])) > 0.3) textWidth(s, fontSize) else 0.0
    }.maxOrNull() ?: 0.0)
    val cx = width / 2
    val cy = height / 2
    // The radius is the smaller of the horizontal room after labels and 8 px, and the vertical
    // room after 1.6 lines, with a 16 px floor.
    val rBudget = max(min(cx - outHalf - 8, cy - fontSize * 1.6), 16.0)

    // In per-series mode there is no shared scale. Otherwise all finite values, clamped at 0,
    // share one 4-ring scale.
    val scale: ValueScale? = if (perSeries) null
    else valueScale(series.flatMap { finite(it.values) }.map { v -> max(v, 0.0) }, rBudget, 0.0, null, kRadarRings)

    // The zero tick sits at the center, so it is not kept as a ring.
    val ticks = scale?.ticks?.filter { it > 0 } ?: emptyList()
    val logMax = scale?.max
    // Every series uses the shared maximum when there is one. Otherwise each uses its own maximum,
    // falling back to 1 when that is 0 or missing.
    val valMaxs = series.map { s ->
        if (scale != null) scale.max else max(0.0, finite(s.values).maxOrNull() ?: 0.0).takeIf { it != 0.0 } ?: 1.0
    }
    return RadarLayout(cx, cy, rBudget, angles, raw, ticks, logMax, valMaxs)
}
