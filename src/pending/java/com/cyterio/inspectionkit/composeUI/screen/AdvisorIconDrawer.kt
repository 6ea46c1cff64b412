/*
 * Returns a draw lambda that paints two light gray shapes, a circle above a rounded rectangle,
 * with every dp size converted to pixels by the current DrawScope density.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private inline val AdvisorIconDrawer: DrawScope.() -> Unit
    get() {
        return {
            // For example, the circle spans 6.8 to 13.2 dp across and 3.8 to 10.2 dp down.
            drawCircle(
                color = IconLightGray,
                radius = 3.2.dp.toPx(),
                center = Offset(x = 10.dp.toPx(), y = 7.dp.toPx())
            )

            // For example, the rectangle covers x 5 to 15 dp, centred on the circle's 10 dp line,
            // and y 12 to 18 dp, leaving a 1.8 dp gap below the circle.
            drawRoundRect(
                color = IconLightGray,
                topLeft = Offset(x = 5.dp.toPx(), y = 12.dp.toPx()),
                size = Size(10.dp.toPx(), 6.dp.toPx()),
                cornerRadius = CornerRadius(3.dp.toPx())
            )
        }
    }
