/*
 * Draws an outlined person glyph that scales with the DrawScope size: a head circle near the top
 * and a shoulder curve below it, both stroked 1.8dp wide in one slate-gray colour.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private val ContactCardPersonIconDraw: DrawScope.() -> Unit = {
    val iconColor = Color(0xFF94A3B8)
    val stroke = 1.8.dp.toPx()
    drawCircle(
        color = iconColor,
        radius = size.minDimension * 0.20f,
        center = Offset(size.width / 2f, size.height * 0.29f),
        style = Stroke(width = stroke)
    )
    val shoulder = Path().apply {
        moveTo(size.width * 0.22f, size.height * 0.88f)
        lineTo(size.width * 0.22f, size.height * 0.72f)
        // Both control points sit at 55% height, so the curve bulges upward between the two 72%
        // endpoints; on a 100px square it runs from (22,72) to (78,72).
        cubicTo(size.width * 0.22f, size.height * 0.55f, size.width * 0.78f, size.height * 0.55f, size.width * 0.78f, size.height * 0.72f)
        lineTo(size.width * 0.78f, size.height * 0.88f)
    }
    drawPath(
        path = shoulder,
        color = iconColor,
        style = Stroke(width = stroke, cap = StrokeCap.Round)
    )
}
