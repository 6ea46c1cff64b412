package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class VoiceHoldArcDrawer(
    private val arcHeight: Dp,
    private val shown: HoldZone,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = drawScope.run {
        // Large circle centred below the bottom edge so only an arc of arcHeight is visible.
        val radius = size.width
        // With width 400px, height 300px and arcHeight 50px, the centre y is 650, so the top is at
        // 250.
        drawCircle(
            if (shown == HoldZone.Send) Grey else HoldArcDark,
            radius = radius,
            center = Offset(
                size.width / 2,
                size.height - arcHeight.toPx() + radius,
            ),
        )
    }
}
