/*
 * Draws a pie chart on a DrawScope in two passes over the same slices. Both passes start at -90
 * degrees, so the first slice begins at the top and the slices run clockwise. The first pass fills
 * wedges sized by each value's share of sum. A white circle of radius inner can then hollow out
 * the centre. The second pass runs only when anyText is set and writes each slice's text at the
 * slice's middle angle.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer

import com.cyterio.inspectionkit.bi.domain.chart.BiChartModel
import com.cyterio.inspectionkit.bi.domain.chart.BiVizLook

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Draws the pie slices, the optional inner hole and the slice labels. */
@Suppress("FunctionName")
internal class BiPieChartDrawer(
    private val sum: Double,
    private val model: BiChartModel.Pie,
    private val size: Double,
    private val inner: Double,
    private val radius: Double,
    private val anyText: Boolean,
    private val measurer: TextMeasurer,
    private val rpx: BiRpx,
    private val look: BiVizLook,
) : (DrawScope) -> Unit {

    override fun invoke(biDpCanvas: DrawScope) {
        // With a zero or negative total the shares would divide by zero or flip direction, so
        // nothing is drawn.
        if (sum <= 0) return
        var angle = -90.0
        model.slices.forEach { s ->
            val sweep = s.value / sum * 360
            // Each sweep is the slice's share of 360 degrees. For example, values 1 and 3 with sum
            // 4 sweep 90 and 270 degrees.
            biDpCanvas.drawArc(
                biColor(s.color),
                startAngle = angle.toFloat(),
                sweepAngle = sweep.toFloat(),
                useCenter = true,
                topLeft = Offset.Zero,
                size = Size(size.toFloat(), size.toFloat()),
            )
            angle += sweep
        }
        if (inner > 0) biDpCanvas.drawCircle(Color.White, radius = inner.toFloat(), center = Offset(radius.toFloat(), radius.toFloat()))
        if (anyText) {
            // 标签位置：sx = radius + r·cosθ ；sy = radius + r·sinθ（文字用 y+0.35*字号 修正基线）。
            val midR = (radius + inner) / 2.0
            // The labels sit on a circle halfway between the hole and the outer edge. For example,
            // radius 100 and inner 40 give midR 70. The angle walk repeats the first pass so each
            // label lines up with its wedge.
            var a = -90.0
            model.slices.forEach { s ->
                val mid = a + s.value / sum * 360 / 2
                val theta = mid * PI / 180
                val text = biPieChartText(sum, look, s.value, s.label)
                if (text.isNotEmpty()) {
                    biDpCanvas.biText(
                        measurer,
                        text,
                        radius + cos(theta) * midR,
                        radius + sin(theta) * midR + rpx(10) * 0.35,
                        rpx(10).toDouble(),
                        Color.White,
                        BiAnchor.Middle,
                    )
                }
                a += s.value / sum * 360
            }
        }
    }
}
