/*
 * Draws three black dots stacked vertically, each 2dp in radius, with positions in dp converted to
 * pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object MoreIconDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Index 0, 1 and 2 give y = 8, 15 and 22 dp, so the dots sit 7dp apart on the line x =
        // 15dp.
        with(drawScope) {
            (0 until 3).forEach { index ->
                drawScope.drawCircle(Color.Black, 2.dp.toPx(), Offset(15.dp.toPx(), (index * 7 + 8).dp.toPx()))
            }
        }
    }
}
