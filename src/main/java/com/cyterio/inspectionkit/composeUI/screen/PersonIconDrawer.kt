/*
 * Draws an outlined circle with an open arc beneath it, both stroked 2.4dp wide in IconGray, with
 * dp coordinates converted to pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal object PersonIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Ring of radius 5dp centred at (18, 13) dp.
            drawScope.drawCircle(IconGray, 5.dp.toPx(), Offset(18.dp.toPx(), 13.dp.toPx()), style = Stroke(width = 2.4.dp.toPx()))
            // Starts at 205 degrees and sweeps 130 to 335, the upper part of an 18 by 11 dp oval
            // spanning x 9 to 27, so it is centred under the ring; useCenter false leaves it open.
            drawScope.drawArc(IconGray, 205f, 130f, false, Offset(9.dp.toPx(), 20.dp.toPx()), Size(18.dp.toPx(), 11.dp.toPx()), style = Stroke(width = 2.4.dp.toPx(), cap = StrokeCap.Round))
        }
    }
}
