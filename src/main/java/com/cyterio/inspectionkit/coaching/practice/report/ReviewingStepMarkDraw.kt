/*
 * Draws a primary-colored ring arc with a gap, sized so the whole stroke stays inside the canvas.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

private object ReviewingStepMarkDraw : (DrawScope) -> Unit {
    /**
     * Keeps no state, so one instance can draw any number of marks.
     */
    override fun invoke(canvas: DrawScope) {
        // The arc path sits at the stroke's center, so it is inset by half a stroke and shrunk by
        // a full stroke. For example, a 48 px canvas with a 4 px stroke gives topLeft (2, 2) and
        // size 44 x 44.
        val sw = with(canvas) { 2.dp.toPx() }
        // 270° 的弧，从 -45° 起画，顶部留出缺口。
        canvas.drawArc(
            color = PrilevioAiColors.primary,
            startAngle = -45f,
            sweepAngle = 270f,
            useCenter = false,
            topLeft = Offset(sw / 2, sw / 2),
            size = Size(canvas.size.width - sw, canvas.size.height - sw),
            style = Stroke(width = sw),
        )
    }
}
