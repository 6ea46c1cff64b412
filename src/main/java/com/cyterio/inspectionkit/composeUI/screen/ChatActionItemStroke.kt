/*
 * Outlines the whole draw area with a 1 dp rounded border of 16 dp corner radius.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private object ChatActionItemStroke : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.run {
            // With no topLeft or size given, the rectangle starts at the origin and takes the
            // scope's full size, and the stroke is centered on that edge.
            drawRoundRect(
                color = Color(0xFFE1E4EA),
                cornerRadius = CornerRadius(16.dp.toPx()),
                style = Stroke(width = 1.dp.toPx()),
            )
        }
    }
}
