/*
 * Draws a 1dp dashed line along the top edge (y = 0), with 6dp dashes and 6dp gaps.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private val DashedDividerDraw: DrawScope.() -> Unit = {
    val dashWidth = 6.dp.toPx()
    val gap = 6.dp.toPx()
    var x = 0f
    while (x < size.width) {
        // The end is clamped to the width: at 100px wide with 6px dashes and gaps, the last dash
        // runs from 96 to 100.
        drawLine(
            color = Color(0xFFE7EAF0),
            start = Offset(x, 0f),
            end = Offset((x + dashWidth).coerceAtMost(size.width), 0f),
            strokeWidth = 1.dp.toPx()
        )
        x += dashWidth + gap
    }
}
