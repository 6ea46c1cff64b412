/*
 * Draws a clock face at fixed dp coordinates: a 7dp-radius circle centred at (10,10)dp and two
 * round-capped hands from the centre, one straight up to 6dp and one down-right to (13,12)dp, all
 * 1.5dp wide.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private val ClockIconDraw: DrawScope.() -> Unit = {
    drawCircle(IconLightGray, 7.dp.toPx(), Offset(10.dp.toPx(), 10.dp.toPx()), style = Stroke(1.5.dp.toPx()))
    drawLine(IconLightGray, Offset(10.dp.toPx(), 6.dp.toPx()), Offset(10.dp.toPx(), 10.dp.toPx()), 1.5.dp.toPx(), StrokeCap.Round)
    drawLine(IconLightGray, Offset(10.dp.toPx(), 10.dp.toPx()), Offset(13.dp.toPx(), 12.dp.toPx()), 1.5.dp.toPx(), StrokeCap.Round)
}
