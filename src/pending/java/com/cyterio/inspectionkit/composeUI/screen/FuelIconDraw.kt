/*
 * Draws a fuel pump outline at fixed dp coordinates, ignoring canvas size. It has a 7×10dp rounded
 * body starting at (5,5)dp, a 1.2dp line across it at 8dp, and a two-segment round-capped hose.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * The body's right edge is at 5 + 7 = 12dp, so the hose leaves that edge at (12,6)dp, runs
 * diagonally to (15,9)dp, then straight down to 15dp.
 */
private val FuelIconDraw: DrawScope.() -> Unit = {
    drawRoundRect(
        color = IconLightGray,
        topLeft = Offset(5.dp.toPx(), 5.dp.toPx()),
        size = Size(7.dp.toPx(), 10.dp.toPx()),
        cornerRadius = CornerRadius(1.5.dp.toPx()),
        style = Stroke(width = 1.4.dp.toPx())
    )
    drawLine(IconLightGray, Offset(6.dp.toPx(), 8.dp.toPx()), Offset(11.dp.toPx(), 8.dp.toPx()), 1.2.dp.toPx())
    drawLine(IconLightGray, Offset(12.dp.toPx(), 6.dp.toPx()), Offset(15.dp.toPx(), 9.dp.toPx()), 1.4.dp.toPx(), StrokeCap.Round)
    drawLine(IconLightGray, Offset(15.dp.toPx(), 9.dp.toPx()), Offset(15.dp.toPx(), 15.dp.toPx()), 1.4.dp.toPx(), StrokeCap.Round)
}
