/*
 * Draws a grey dashed outline with rounded corners inside the current draw area, packaged as a
 * reusable DrawScope lambda.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * The stroke is centred on the path, so the rectangle is inset by half a stroke and shrunk by a
 * full stroke to keep the outline within bounds. For example, a 1.6dp stroke gives a 0.8dp inset
 * on each side.
 */
private val DashedRoundRectDraw: DrawScope.() -> Unit = {
    val stroke = 1.6.dp.toPx()
    val inset = stroke / 2
    drawRoundRect(
        color = Color(0xFFC7CDD6),
        topLeft = Offset(inset, inset),
        size = Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
        style = Stroke(
            width = stroke,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 6.dp.toPx()), 0f)
        )
    )
}
