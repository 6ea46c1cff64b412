/*
 * Draws the drawRectIcon base and then three vertical bars with rounded ends over it, with
 * positions in dp converted to pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object ReportIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawScope.drawRectIcon()
            // All bars share the baseline y = 24 dp and rise to different heights: 7, 11 and 5 dp
            // at x = 12, 18 and 24.
            drawScope.drawLine(IconGray, Offset(12.dp.toPx(), 24.dp.toPx()), Offset(12.dp.toPx(), 17.dp.toPx()), 2.4.dp.toPx(), StrokeCap.Round)
            drawScope.drawLine(IconGray, Offset(18.dp.toPx(), 24.dp.toPx()), Offset(18.dp.toPx(), 13.dp.toPx()), 2.4.dp.toPx(), StrokeCap.Round)
            drawScope.drawLine(IconGray, Offset(24.dp.toPx(), 24.dp.toPx()), Offset(24.dp.toPx(), 19.dp.toPx()), 2.4.dp.toPx(), StrokeCap.Round)
        }
    }
}
