/*
 * Draws a small clipboard outline at fixed dp positions that do not scale with the canvas. It is a
 * 9×14dp rounded rectangle from (6,4)dp stroked 1.4dp, with two 5dp horizontal lines at 8dp and
 * 12dp, all in IconLightGray.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private val ClipboardMiniIconDraw: DrawScope.() -> Unit = {
    drawRoundRect(
        color = IconLightGray,
        topLeft = Offset(6.dp.toPx(), 4.dp.toPx()),
        size = Size(9.dp.toPx(), 14.dp.toPx()),
        cornerRadius = CornerRadius(1.5.dp.toPx()),
        style = Stroke(width = 1.4.dp.toPx())
    )
    drawLine(IconLightGray, Offset(8.dp.toPx(), 8.dp.toPx()), Offset(13.dp.toPx(), 8.dp.toPx()), 1.2.dp.toPx())
    drawLine(IconLightGray, Offset(8.dp.toPx(), 12.dp.toPx()), Offset(13.dp.toPx(), 12.dp.toPx()), 1.2.dp.toPx())
}
