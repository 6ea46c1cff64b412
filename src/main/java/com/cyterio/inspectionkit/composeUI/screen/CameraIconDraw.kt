/*
 * Draws a camera outline in IconGray: a rounded body, a lens circle and a short round-capped
 * stroke on top.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private object CameraIconDraw : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.run {
            // Body spans 8 to 28 dp across and 11 to 26 dp down; the lens and the top stroke are
            // placed against it.
            drawRoundRect(
                color = IconGray,
                topLeft = Offset(8.dp.toPx(), 11f.dp.toPx()),
                size = Size(20.dp.toPx(), 15f.dp.toPx()),
                cornerRadius = CornerRadius(3.dp.toPx()),
                style = Stroke(width = 2.4f.dp.toPx()),
            )
            // Center (18, 18.5) is the body's midpoint: 8 + 20/2 across and 11 + 15/2 down.
            drawCircle(
                color = IconGray,
                radius = 4.dp.toPx(),
                center = Offset(18.dp.toPx(), 18.5f.dp.toPx()),
                style = Stroke(width = 2.4f.dp.toPx()),
            )
            // Starts at y = 11, on the body's top edge, and rises to (15, 7).
            drawLine(
                color = IconGray,
                start = Offset(13.dp.toPx(), 11f.dp.toPx()),
                end = Offset(15f.dp.toPx(), 7f.dp.toPx()),
                strokeWidth = 2.4f.dp.toPx(),
                cap = StrokeCap.Round,
            )
        }
    }
}
