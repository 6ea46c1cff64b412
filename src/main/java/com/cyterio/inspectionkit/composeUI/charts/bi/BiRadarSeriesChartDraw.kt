/*
 * Draws a radar chart onto a DrawScope in a fixed layer order, with later layers painting over
 * earlier ones: grid rings, axis spokes with names, ring value labels, each series as a filled and
 * outlined polygon with markers, then optional data labels. Every point comes from radarPoint
 * using the centre, radius and angles held in RadarLayout.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer

import com.cyterio.inspectionkit.composeUI.charts.bi.layout.Point
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.RadarLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.RadarSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.radarPoint

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

private class BiRadarSeriesChartDraw(
  private val layout: RadarLayout,
  private val theme: BiChartTheme,
  private val measurer: TextMeasurer,
  private val format: (Double) -> String,
  private val f: Double,
  private val series: List<RadarSeries>,
  private val dataLabels: Boolean,
  private val fillOpacity: Double,
) : (DrawScope) -> Unit {
  override fun invoke(biDpCanvas: DrawScope) {
    val radius = layout.radius
    val sharedMax = layout.sharedMax
    // 无共享最大值时按四等分比例绘制网格环
    (if (sharedMax == null || sharedMax == 0.0) {
      (1..4).map { it / 4.0 }
    } else {
      // Rings become fractions of the radius; for example, rings 50 and 100 with sharedMax 100
      // give ratios 0.5 and 1.0.
      layout.rings.map { it / sharedMax }
    }).forEach { ratio ->
      biDpCanvas.drawPath(
        biPolygon(layout.angles.map { angle ->
          radarPoint(
            layout.cx, layout.cy, angle,
            radius * ratio
          ).let { it.x to it.y }
        }),
        theme.grid,
        style = Stroke(width = 1f)
      )
    }
    layout.angles.forEachIndexed { i, angle ->
      val point = radarPoint(layout.cx, layout.cy, angle, radius)
      // The name anchor sits 6 past the spoke's outer end so the text clears the outermost ring.
      val end = radarPoint(layout.cx, layout.cy, angle, radius + 6)
      val cos = cos(angle)
      val sin = sin(angle)
      biDpCanvas.drawBiLine(theme.axisLine, layout.cx, layout.cy, point.x, point.y)
      // The baseline shift follows the spoke's cosine: none above 0.3, 0.9 f below -0.3, 0.35 f
      // otherwise. The anchor follows its sine: Start above 0.3, End below -0.3, Middle otherwise.
      biDpCanvas.biText(
        measurer, layout.names[i], end.x, end.y + when {
          cos > 0.3 -> 0.0
          cos < -0.3 -> f * 0.9
          else -> f * 0.35
        }, f, theme.axisText,
        when {
          sin > 0.3 -> BiAnchor.Start
          sin < -0.3 -> BiAnchor.End
          else -> BiAnchor.Middle
        }
      )
    }
    // Ring values are printed only when there is a shared maximum. They are placed at x = cx + 3,
    // at each ring's distance from the centre, and offset by f.
    if (sharedMax != null) {
      layout.rings.forEach { value ->
        biDpCanvas.biText(
          measurer, format(value), layout.cx + 3,
          layout.cy - radius * value / sharedMax + f, f * 0.9, theme.axisText
        )
      }
    }
    // 按该系列的最大值归一化到 [0, 1]，缺失或非有限值落在圆心
    fun pointsOf(item: RadarSeries, i: Int): List<Point> {
      return layout.angles.mapIndexed { j, angle ->
        val value = item.values.getOrNull(j)
        // For example, value 30 with maxOf[i] 60 gives 0.5, 90 clamps to 1.0, and -5 clamps to
        // 0.0.
        val norm = if (value == null || value.isInfinite() || value.isNaN()) 0.0 else min(
          max(
            value,
            0.0
          ) / layout.maxOf[i], 1.0
        )
        radarPoint(
          layout.cx,
          layout.cy,
          angle,
          radius * norm
        )
      }
    }
    series.forEachIndexed { i, item ->
      val points = pointsOf(item, i)
      val color = biColor(item.color)
      val polygon = biPolygon(points.map { it.x to it.y })
      // The translucent fill goes first so the 2 px opaque outline stays on top.
      biDpCanvas.drawPath(polygon, color.copy(alpha = fillOpacity.toFloat()))
      biDpCanvas.drawPath(
        polygon, color,
        style = Stroke(width = 2f, join = StrokeJoin.Round)
      )
      // Markers are skipped only for absent values; a NaN value still gets a marker at the centre.
      points.forEachIndexed { j, point ->
        if (item.values.getOrNull(j) == null) return@forEachIndexed
        val center = Offset(point.x.toFloat(), point.y.toFloat())
        biDpCanvas.drawCircle(theme.background, 2.5f, center)
        biDpCanvas.drawCircle(
          color, 2.5f, center,
          style = Stroke(width = 1.5f)
        )
      }
    }
    // Labels are drawn after every series so no later polygon covers them.
    if (dataLabels) {
      series.forEachIndexed { i, item ->
        pointsOf(item, i).forEachIndexed { j, point ->
          val label = item.labels?.getOrNull(j)
          if (label.isNullOrEmpty()) return@forEachIndexed
          if (item.values.getOrNull(j) == null) return@forEachIndexed
          // 相邻系列的标签分别放在点的内外两侧
          val end =
            radarPoint(
              point.x,
              point.y,
              layout.angles[j],
              if (i % 2 == 0) f * 0.9 else -f * 0.9
            )
          // The label point is 0.9 f from the vertex along its spoke, outward for even series
          // indexes and inward for odd ones. The baseline then drops by 0.35 f.
          biDpCanvas.biText(
            measurer, label, end.x, end.y + f * 0.35, f,
            biColor(item.color), BiAnchor.Middle
          )
        }
      }
    }
  }
}
