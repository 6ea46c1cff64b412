package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R

private val BubbleBlue = Color(0xFF2F80ED)
private val IconGray = Color(0xFF4F5A66)

@Composable
private fun MicIcon() {
    // A null contentDescription marks this icon as decorative for accessibility services.
    Icon(
        painterResource(R.drawable.icon_microphone),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = IconGray
    )
}

// Shows a minus while the extra panel is open, a plus otherwise.
@Composable
private fun PlusIcon(open: Boolean) {
    Icon(
        painterResource(if (open) R.drawable.icon_chat_minus else R.drawable.icon_add),
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = IconGray
    )
}

@Composable
private fun SendIcon() {
    Icon(
        painterResource(R.drawable.icon_chat_send),
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = BubbleBlue
    )
}

@Composable
private fun ImageIcon() {
    SquareIconCanvas {
        // Stroke width is converted from dp to px inside the draw scope, so it follows screen
        // density: at density 2, 1.5dp is 3px. Every point is a fraction of the canvas size, so
        // the icon scales with the canvas.
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.1f, size.height * 0.15f),
            size = Size(size.width * 0.8f, size.height * 0.7f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
        // The radius follows width only, so on a canvas that is not square the circle keeps a
        // width-based size while the points move with height.
        drawCircle(IconGray, radius = size.width * 0.08f, center = Offset(size.width * 0.35f, size.height * 0.38f), style = stroke)
        // Both segments share the point (0.45, 0.52) to form one peak. Their ends stay inside the
        // frame, which spans 0.1 to 0.9 across and 0.15 to 0.85 down.
        drawLine(IconGray, Offset(size.width * 0.15f, size.height * 0.78f), Offset(size.width * 0.45f, size.height * 0.52f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.45f, size.height * 0.52f), Offset(size.width * 0.85f, size.height * 0.8f), stroke.width)
    }
}

@Composable
private fun CameraIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.1f, size.height * 0.28f),
            size = Size(size.width * 0.8f, size.height * 0.58f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
        // These three segments start and end on the body's top edge at 0.28h, forming the raised
        // viewfinder.
        drawLine(IconGray, Offset(size.width * 0.35f, size.height * 0.28f), Offset(size.width * 0.42f, size.height * 0.16f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.42f, size.height * 0.16f), Offset(size.width * 0.58f, size.height * 0.16f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.58f, size.height * 0.16f), Offset(size.width * 0.65f, size.height * 0.28f), stroke.width)
        drawCircle(IconGray, radius = size.width * 0.15f, center = Offset(size.width * 0.5f, size.height * 0.57f), style = stroke)
    }
}

@Composable
private fun FileIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.2f, size.height * 0.1f),
            size = Size(size.width * 0.6f, size.height * 0.8f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.4f), Offset(size.width * 0.68f, size.height * 0.4f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.55f), Offset(size.width * 0.68f, size.height * 0.55f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.7f), Offset(size.width * 0.55f, size.height * 0.7f), stroke.width)
    }
}

@Composable
private fun PersonIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawCircle(IconGray, radius = size.width * 0.17f, center = Offset(size.width * 0.5f, size.height * 0.32f), style = stroke)
        // Angles run clockwise from three o'clock, so 180 to 360 degrees is the upper half of the
        // oval. Its top sits at 0.58h and its centre at 0.58 + 0.56 / 2 = 0.86h, so the drawn
        // shoulders stay inside the canvas.
        drawArc(
            IconGray,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(size.width * 0.18f, size.height * 0.58f),
            size = Size(size.width * 0.64f, size.height * 0.56f),
            style = stroke
        )
    }
}

@Composable
private fun ClipboardIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.18f, size.height * 0.15f),
            size = Size(size.width * 0.64f, size.height * 0.75f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        // The clip spans 0.08h to 0.22h, so it overlaps the board's top edge at 0.15h.
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.36f, size.height * 0.08f),
            size = Size(size.width * 0.28f, size.height * 0.14f),
            cornerRadius = CornerRadius(1.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.45f), Offset(size.width * 0.68f, size.height * 0.45f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.62f), Offset(size.width * 0.68f, size.height * 0.62f), stroke.width)
    }
}

@Composable
private fun ReportIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.15f, size.height * 0.12f),
            size = Size(size.width * 0.7f, size.height * 0.76f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        // All three bars share the 0.75h baseline. Their heights of 0.2, 0.4 and 0.3 make the
        // middle bar tallest.
        drawLine(IconGray, Offset(size.width * 0.35f, size.height * 0.75f), Offset(size.width * 0.35f, size.height * 0.55f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.5f, size.height * 0.75f), Offset(size.width * 0.5f, size.height * 0.35f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.65f, size.height * 0.75f), Offset(size.width * 0.65f, size.height * 0.45f), stroke.width)
    }
}

@Composable
private fun WrenchIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawCircle(IconGray, radius = size.width * 0.16f, center = Offset(size.width * 0.68f, size.height * 0.32f), style = stroke)
        // The handle is 1.5 times the outline width (1.5dp × 1.5 = 2.25dp). It starts at (0.56,
        // 0.44), on the side of the head circle facing the lower-left corner.
        drawLine(IconGray, Offset(size.width * 0.56f, size.height * 0.44f), Offset(size.width * 0.18f, size.height * 0.82f), stroke.width * 1.5f)
    }
}

@Composable
private fun SparkleLineIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        val center = Offset(size.width * 0.5f, size.height * 0.42f)
        // The vertical stroke spans 0.12h to 0.72h, which centres it on center.y (0.42h ± 0.30h)
        // so the cross is symmetric. The baseline at 0.88h sits below both strokes.
        drawLine(IconGray, Offset(center.x, size.height * 0.12f), Offset(center.x, size.height * 0.72f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.2f, center.y), Offset(size.width * 0.8f, center.y), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.2f, size.height * 0.88f), Offset(size.width * 0.8f, size.height * 0.88f), stroke.width)
    }
}
