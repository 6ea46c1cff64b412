/*
 * Draws a bar chart of daily placed and finished counts by handing the days list to BiComboChart.
 * Each day becomes one category labelled by weekdayOf, and both series map the same list in the
 * same order, so each bar lines up with its label by index. The chart takes the scope's available
 * width, and its height stays fixed at 180.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.formatBiAxisTick
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChartTheme
import com.cyterio.inspectionkit.composeUI.charts.bi.BiComboChart
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboAxisSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboCategoryAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLineStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeriesType
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboValueAxis
import com.cyterio.inspectionkit.model.MemberDailyOrders

/** 每日开单 / 完工柱状图，横轴按星期标注，纵轴上限取两者最大值向上取整。 */
@Composable
internal fun BoxWithConstraintsScope.WeeklyActivityChartContent(
    days: List<MemberDailyOrders>,
    theme: BiChartTheme,
) {
    // Both series sit on the left axis with stacked false, so each day shows two bars side by side
    // on one scale. The axis max uses the largest value across both series: placed 7 and finished
    // 9 gives niceAxisMax(9), and an empty days list gives niceAxisMax(0).
    BiComboChart(
        width = maxWidth.value.toDouble(),
        height = 180.0,
        categories = days.map { weekdayOf(it.date) },
        series = listOf(
            ComboSeries("placed", "开单", ComboSeriesType.Bar, ComboAxisSide.Left, "#2669DB",
                days.map { it.placed.toDouble() }),
            ComboSeries("finished", "完工", ComboSeriesType.Bar, ComboAxisSide.Left, "#00AA55",
                days.map { it.finished.toDouble() }),
        ),
        stacked = false,
        xAxis = ComboCategoryAxis(show = true),
        yAxis = ComboValueAxis(show = true, min = 0.0,
            max = niceAxisMax(days.flatMap { listOf(it.placed, it.finished) }.maxOrNull() ?: 0),
            format = ::formatBiAxisTick),
        y2Axis = null,
        gridLines = true,
        dataLabels = false,
        compactLabel = null,
        line = ComboLineStyle(width = 2.0, smooth = false, showPoints = false),
        bar = ComboBarStyle(cornerRadius = 3.0, gap = 0.4),
        theme = theme,
    )
}
