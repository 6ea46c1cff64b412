package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * 放大镜装饰：
 * - 圆：中心 (7,7)，半径 6
 * - 斜线：从 (12,12) 到 (17,17)
 */
private val SmallOrderSearchIconDraw: DrawScope.() -> Unit = {
    val c = Color(0xFF9EA4AF)
    val strokePx = 1.5.dp.toPx()
    drawCircle(
        color = c,
        radius = 6.dp.toPx(),
        center = Offset(7.dp.toPx(), 7.dp.toPx()),
        style = Stroke(width = strokePx),
    )
    drawLine(
        color = c,
        start = Offset(12.dp.toPx(), 12.dp.toPx()),
        end = Offset(17.dp.toPx(), 17.dp.toPx()),
        strokeWidth = strokePx,
        cap = StrokeCap.Round,
    )
}
