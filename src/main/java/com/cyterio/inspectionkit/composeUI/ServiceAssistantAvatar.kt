/*
 * Draws a fixed icon inside a Canvas of the given size, clipped to the shape and filled blue.
 * Every shape's coordinates, and the stroke width, are fractions of the inset drawing area, so the
 * icon scales with any size.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * 客服助手头像：蓝色底上用白色弧线和线段绘制的耳机图标，坐标按绘制区域的宽高比例计算。
 */
@Composable
fun ServiceAssistantAvatar(
    size: Dp,
    shape: Shape = CircleShape,
    modifier: Modifier = Modifier,
) {
    val bg = Color(0xFF3B82F6)
    // Modifier order matters: clip comes before background so the fill takes the shape, and
    // padding comes last so the fill covers the full size while drawing is inset 22% per side,
    // leaving 56% (48dp gives about 26.9dp).
    Canvas(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(bg)
            .padding(size * 0.22f),
    ) {
        // Here size is the DrawScope's pixel size of the padded area, not the Dp parameter.
        val w = this.size.width
        val h = this.size.height
        val stroke = this.size.minDimension * 0.12f
        val white = Color.White
        // Angles run clockwise from three o'clock, so 190 to 350 degrees traces the top of the box
        // spanning x 0.18 to 0.82.
        drawArc(
            color = white,
            startAngle = 190f,
            sweepAngle = 160f,
            useCenter = false,
            topLeft = Offset(w * 0.18f, h * 0.14f),
            size = Size(w * 0.64f, h * 0.64f),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        drawLine(
            color = white,
            start = Offset(w * 0.18f, h * 0.52f),
            end = Offset(w * 0.18f, h * 0.75f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        drawLine(
            color = white,
            start = Offset(w * 0.82f, h * 0.52f),
            end = Offset(w * 0.82f, h * 0.75f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        // Diagonal stub from the right line's bottom end toward the lower centre.
        drawLine(
            color = white,
            start = Offset(w * 0.82f, h * 0.75f),
            end = Offset(w * 0.62f, h * 0.86f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}
