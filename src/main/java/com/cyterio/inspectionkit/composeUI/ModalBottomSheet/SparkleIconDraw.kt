/*
 * Draws a sparkle icon into a DrawScope: a four-pointed star outline plus a small plus sign near
 * the top-right corner. Every coordinate is a fraction of the canvas width or height, so the shape
 * stretches with the drawing area. Stroke widths are fixed in dp and converted to pixels through
 * the scope's density.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private object SparkleIconDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The star and the plus share this one color.
        val color = Color(0xFF3B82F6)
        // Four-pointed star outline
        val path = Path().apply {
            // The outline starts at the top point, slightly right of center, then curves clockwise
            // through the right, bottom and left points back to the top. The control points sit
            // near the middle so the arms stay thin.
            moveTo(canvas.size.width * 0.52f, 0f)
            // On a 100x100 canvas this curve runs from (52, 0) to (100, 50) through control points
            // (58, 34) and (68, 44).
            cubicTo(
                canvas.size.width * 0.58f,
                canvas.size.height * 0.34f,
                canvas.size.width * 0.68f,
                canvas.size.height * 0.44f,
                canvas.size.width,
                canvas.size.height * 0.50f
            )
            cubicTo(
                canvas.size.width * 0.68f,
                canvas.size.height * 0.56f,
                canvas.size.width * 0.58f,
                canvas.size.height * 0.66f,
                canvas.size.width * 0.52f,
                canvas.size.height
            )
            cubicTo(
                canvas.size.width * 0.46f,
                canvas.size.height * 0.66f,
                canvas.size.width * 0.36f,
                canvas.size.height * 0.56f,
                0f,
                canvas.size.height * 0.50f
            )
            cubicTo(
                canvas.size.width * 0.36f,
                canvas.size.height * 0.44f,
                canvas.size.width * 0.46f,
                canvas.size.height * 0.34f,
                canvas.size.width * 0.52f,
                0f
            )
        }
        // A stroke style draws only the outline; round caps smooth the open joint where the path
        // ends at its starting point.
        canvas.drawPath(path, color, style = Stroke(width = with(canvas) { 2.4.dp.toPx() }, cap = StrokeCap.Round))
        // Small plus sign in the top-right corner
        canvas.drawLine(
            color,
            Offset(canvas.size.width * 0.92f, canvas.size.height * 0.04f),
            Offset(canvas.size.width * 0.92f, canvas.size.height * 0.22f),
            with(canvas) { 2.dp.toPx() },
            StrokeCap.Round
        )
        // This horizontal bar crosses the vertical bar at 13% height, midway between 4% and 22%.
        // It spans from 83% width to the right edge, centered close to the vertical bar's 92%.
        canvas.drawLine(
            color,
            Offset(canvas.size.width * 0.83f, canvas.size.height * 0.13f),
            Offset(canvas.size.width, canvas.size.height * 0.13f),
            with(canvas) { 2.dp.toPx() },
            StrokeCap.Round
        )
    }
}
