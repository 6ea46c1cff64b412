package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun ChatActionItem(
    label: String,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    icon: @Composable () -> Unit
) {
    // The alpha covers the whole column, so a disabled item dims both icon and label to 0.38.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.alpha(if (enabled) 1f else 0.38f)
    ) {
        // The clip comes before background and clickable so the fill and the ripple follow the
        // rounded corners.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .clickable(enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier
                .matchParentSize()
                .background(Color.Transparent)) {
                // The shadow starts 8dp down and is 4dp shorter than the box, so its bottom would
                // reach 4dp past the box; the 16dp rounded clip on the parent cuts that part off,
                // leaving only a darker band inside the lower edge.
                drawRoundRect(
                    color = ElevatedShadowColor,
                    cornerRadius = CornerRadius(16.dp.toPx()),
                    topLeft = Offset(0f, 8.dp.toPx()),
                    size = Size(size.width, size.height - 4.dp.toPx()),
                    blendMode = BlendMode.Multiply,
                    style = Fill
                )
            }
            // The icon is drawn after the Canvas so it sits above the shadow.
            icon()
        }
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = label,
            fontSize = 15.sp,
            color = Color(0xFF5E6570)
        )
    }
}

@Composable
private fun IconButton(onClick: () -> Unit, icon: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        icon()
    }
}

/**
 * 更多图标
 */
@Composable
internal fun MoreIcon() {
    Canvas(modifier = Modifier.size(30.dp)) {
        val strokeWidth = 1.5.dp.toPx()
        val gap = 6.dp.toPx()
        // The radius equals strokeWidth, giving 3dp dots whose centres are 6dp apart around the
        // canvas centre.
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x - gap, center.y)
        )
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x, center.y)
        )
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x + gap, center.y)
        )
    }
}
