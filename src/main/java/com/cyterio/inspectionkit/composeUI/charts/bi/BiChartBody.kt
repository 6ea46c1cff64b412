/*
 * Chooses the renderer for a chart model and sizes it inside a BoxWithConstraints. The width
 * always comes from the box's maxWidth. A pie is a square whose side is the smaller of width and
 * height, capped at rpx(220). A radar gets at least rpx(220) of height unless it grows. A pyramid
 * takes only the width, and a cartesian chart gets both sizes. Any other model kind renders
 * nothing.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.cyterio.inspectionkit.bi.domain.chart.BiChartModel
import com.cyterio.inspectionkit.bi.domain.chart.BiVizLook

import kotlin.math.max
import kotlin.math.min

/**
 * Body of the chart box: picks the chart renderer for [model] and sizes it from the
 * box constraints.
 */
@Suppress("FunctionName")
internal class BiChartBody(
    private val grows: Boolean,
    private val height: Dp?,
    private val rpx: BiRpx,
    private val model: BiChartModel,
    private val look: BiVizLook,
    private val theme: BiChartTheme,
) {

    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        // The Dp values are unwrapped into plain Doubles because every renderer here takes its
        // sizes as Double.
        val w = boxWithConstraints.maxWidth.value.toDouble()
        // grows 且高度有界时取 maxHeight；否则取传入的高度，未传入时默认 rpx(200)。
        val h = if (grows && boxWithConstraints.constraints.hasBoundedHeight) {
            boxWithConstraints.maxHeight.value.toDouble()
        } else {
            (height?.value ?: rpx(200)).toDouble()
        }
        when (val m = model) {
            is BiChartModel.Pie -> BiPieChart(m, look, min(min(w, h), rpx(220).toDouble()), rpx)
            is BiChartModel.Radar -> BiRadarChart(
                m,
                look,
                w,
                if (grows) h else max(h, rpx(220).toDouble()),
                theme,
            )
            is BiChartModel.Pyramid -> BiPyramidChart(m, look, w, theme)
            is BiChartModel.Cartesian -> BiCartesianChart(m, look, w, h, theme)
            else -> {}
        }
    }
}
