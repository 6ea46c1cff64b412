/*
 * Draws a small icon into a DrawScope: the shared drawRectIcon base, a filled dot and two joined
 * strokes, all placed in dp and converted to pixels through the scope's density.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object ImageIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawScope.drawRectIcon()
            // Dot of radius 2dp centred at (18, 13) dp.
            drawScope.drawCircle(IconGray, 2.dp.toPx(), Offset(18.dp.toPx(), 13.dp.toPx()))
            // Both strokes share the point (15, 18) dp, forming a peak from (8, 25) to (24, 26),
            // and their round caps overlap there to give a rounded joint.
            drawScope.drawLine(
                IconGray,
                Offset(8.dp.toPx(), 25.dp.toPx()),
                Offset(15.dp.toPx(), 18.dp.toPx()),
                2.4.dp.toPx(),
                StrokeCap.Round
            )
            drawScope.drawLine(
                IconGray,
                Offset(15.dp.toPx(), 18.dp.toPx()),
                Offset(24.dp.toPx(), 26.dp.toPx()),
                2.4.dp.toPx(),
                StrokeCap.Round
            )
        }
    }
}
