/*
 * Draws a diagonal bar ending in a ring, both in IconGray, with dp coordinates converted to
 * pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal object WrenchIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The bar's upper end (25, 11) lies about 1.4dp from the ring's centre (24, 10),
            // inside its 5dp radius, so the two shapes overlap.
            drawScope.drawLine(IconGray, Offset(10.dp.toPx(), 26.dp.toPx()), Offset(25.dp.toPx(), 11.dp.toPx()), 3.dp.toPx(), StrokeCap.Round)
            drawScope.drawCircle(IconGray, 5.dp.toPx(), Offset(24.dp.toPx(), 10.dp.toPx()), style = Stroke(width = 2.4.dp.toPx()))
        }
    }
}
