/*
 * Draws a file icon by calling drawRectIcon, then adding two round-capped IconGray strokes on top
 * of it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private object FileIconDraw : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.run {
            drawRectIcon()
            // The diagonal runs from (13, 8) to (23, 18) and the next line from (13, 18) to (23,
            // 18), so both end at (23, 18), where the round caps join.
            drawLine(
                color = IconGray,
                start = Offset(13f.dp.toPx(), 8.dp.toPx()),
                end = Offset(23f.dp.toPx(), 18f.dp.toPx()),
                strokeWidth = 2f.dp.toPx(),
                cap = StrokeCap.Round,
            )
            drawLine(
                color = IconGray,
                start = Offset(13f.dp.toPx(), 18f.dp.toPx()),
                end = Offset(23f.dp.toPx(), 18f.dp.toPx()),
                strokeWidth = 2f.dp.toPx(),
                cap = StrokeCap.Round,
            )
        }
    }
}
