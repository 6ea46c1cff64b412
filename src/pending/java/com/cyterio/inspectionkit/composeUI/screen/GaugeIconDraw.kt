/*
 * Draws a gauge outline at fixed dp coordinates: an open arc on a 12dp circle with top-left
 * (4,5)dp, so centred at (10,11)dp, plus a needle from that centre up-right to (14,7)dp.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Starting at 170° and sweeping 200° clockwise runs through the top, leaving a 160° gap at the
 * bottom; useCenter = false keeps it an open arc.
 */
private val GaugeIconDraw: DrawScope.() -> Unit = {
    drawArc(
        color = IconLightGray,
        startAngle = 170f,
        sweepAngle = 200f,
        useCenter = false,
        topLeft = Offset(4.dp.toPx(), 5.dp.toPx()),
        size = Size(12.dp.toPx(), 12.dp.toPx()),
        style = Stroke(width = 1.5.dp.toPx(), cap = StrokeCap.Round)
    )
    drawLine(IconLightGray, Offset(10.dp.toPx(), 11.dp.toPx()), Offset(14.dp.toPx(), 7.dp.toPx()), 1.5.dp.toPx(), StrokeCap.Round)
}
