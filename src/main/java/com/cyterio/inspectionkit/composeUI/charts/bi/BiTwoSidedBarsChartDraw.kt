/*
 * Draws back-to-back horizontal bars. The left side grows leftward from its axis, and an optional
 * right side grows rightward, both measured with the shared layout.scale. Each side draws its
 * title, axis line, tick labels, bars and value labels, then the category names are drawn once in
 * the centre column.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer

import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.TwoSidedBarsSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.TwoSidedLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.fitText
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.horizontalBarPath

import kotlin.math.max

private class BiTwoSidedBarsChartDraw(
  private val left: TwoSidedBarsSide,
  private val layout: TwoSidedLayout,
  private val right: TwoSidedBarsSide?,
  private val measurer: TextMeasurer,
  private val f: Double,
  private val theme: BiChartTheme,
  private val plotHeight: Double,
  private val format: (Double) -> String,
  private val categories: List<String>,
  private val h: Double,
  private val bar: ComboBarStyle,
  private val dataLabels: Boolean,
  private val width: Double,
) : (DrawScope) -> Unit {
  override fun invoke(biDpCanvas: DrawScope) {
    // 左侧向左延伸（sign = -1），右侧向右延伸（sign = 1）
    listOfNotNull(
      Triple(left, layout.leftAxis to -1.0, layout.leftLabels),
      right?.let { Triple(it, layout.rightAxis to 1.0, layout.rightLabels) },
    ).forEach { (side, pair, labels) ->
      val (axis, sign) = pair
      val color = biColor(side.color)
      // The title is centred over its half and fitted to the half's width; for example, axis 100
      // with half 80 on the left gives x 60.
      biDpCanvas.biText(
        measurer, fitText(side.name, layout.half, f),
        axis + layout.half * sign / 2, f + 2, f, color, BiAnchor.Middle, bold = true
      )
      biDpCanvas.drawBiLine(
        theme.axisLine,
        axis,
        layout.top,
        axis,
        layout.top + plotHeight
      )
      layout.scale.ticks.forEach { tick ->
        biDpCanvas.biText(
          measurer, format(tick), axis + layout.scale.toY(tick) * sign,
          layout.top + plotHeight + f + 4, f, theme.axisText,
          when {
            // The zero tick is anchored so its text extends outward from the axis line.
            tick == 0.0 -> if (sign < 0) BiAnchor.End else BiAnchor.Start
            else -> BiAnchor.Middle
          }
        )
      }
      categories.indices.forEach { i ->
        val value = side.values.getOrNull(i)
        // Missing, infinite or NaN values draw neither a bar nor a label.
        if (value == null || value.isInfinite() || value.isNaN()) return@forEach
        // This centres a bar of height h in band i; for example, top 20, band 30, h 18 and i 2
        // give y 86.
        val y = layout.top + layout.band * i + (layout.band - h) / 2
        // Negative values clamp to 0, which gives a zero-length bar.
        val end = axis + layout.scale.toY(max(value, 0.0)) * sign
        biDpCanvas.drawPath(biPath(horizontalBarPath(axis, end, y, h, bar.cornerRadius)), color)
        val label = labels.getOrNull(i)
        // Labels sit 4 beyond the bar end and are anchored to grow outward.
        if (dataLabels && !label.isNullOrEmpty())
          biDpCanvas.biText(
            measurer, label, end + 4 * sign, y + h / 2 + f * 0.35, f,
            theme.label, if (sign < 0) BiAnchor.End else BiAnchor.Start
          )
      }
    }
    layout.names.forEachIndexed { i, name ->
      biDpCanvas.biText(
        measurer, name, width / 2,
        layout.top + layout.band * (i + 0.5) + f * 0.35, f, theme.axisText, BiAnchor.Middle
      )
    }
  }
}
