/*
 * Draws a clipboard outline in IconGray: a tall rounded frame with two thinner horizontal lines
 * inside it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private object ClipboardIconDraw : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.run {
            // Frame spans 10 to 26 dp across and 7 to 29 dp down, so its center column is x = 18.
            drawRoundRect(
                color = IconGray,
                topLeft = Offset(10.dp.toPx(), 7.dp.toPx()),
                size = Size(16.dp.toPx(), 22f.dp.toPx()),
                cornerRadius = CornerRadius(3.dp.toPx()),
                style = Stroke(width = 2.4f.dp.toPx()),
            )
            // Lines run 14 to 22 dp, 4 dp in from each side and centered on x = 18; their 2 dp
            // width stays below the frame's 2.4 dp.
            drawLine(
                color = IconGray,
                start = Offset(14f.dp.toPx(), 13f.dp.toPx()),
                end = Offset(22f.dp.toPx(), 13f.dp.toPx()),
                strokeWidth = 2f.dp.toPx(),
            )
            drawLine(
                color = IconGray,
                start = Offset(14f.dp.toPx(), 19f.dp.toPx()),
                end = Offset(22f.dp.toPx(), 19f.dp.toPx()),
                strokeWidth = 2f.dp.toPx(),
            )
        }
    }
}
