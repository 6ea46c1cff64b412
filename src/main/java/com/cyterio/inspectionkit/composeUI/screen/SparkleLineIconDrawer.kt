/*
 * Draws a four-pointed star outline as one stroked path, with coordinates given in dp and
 * converted to pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal object SparkleLineIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The tips are (18, 5), (5, 18), (18, 31) and (31, 18) dp, symmetric about (18, 18);
            // each cubic's control points sit near that centre, so every edge bows inward.
            val path = Path().apply {
                moveTo(18.dp.toPx(), 5.dp.toPx())
                cubicTo(17.dp.toPx(), 14.dp.toPx(), 14.dp.toPx(), 17.dp.toPx(), 5.dp.toPx(), 18.dp.toPx())
                cubicTo(14.dp.toPx(), 19.dp.toPx(), 17.dp.toPx(), 22.dp.toPx(), 18.dp.toPx(), 31.dp.toPx())
                cubicTo(19.dp.toPx(), 22.dp.toPx(), 22.dp.toPx(), 19.dp.toPx(), 31.dp.toPx(), 18.dp.toPx())
                // This segment ends back at the start point, so the outline meets itself without
                // calling close().
                cubicTo(22.dp.toPx(), 17.dp.toPx(), 19.dp.toPx(), 14.dp.toPx(), 18.dp.toPx(), 5.dp.toPx())
            }
            drawScope.drawPath(
                path,
                IconGray,
                style = Stroke(
                    width = 2.4.dp.toPx(),
                    cap = StrokeCap.Round
                )
            )
        }
    }
}
