/*
 * Holds everything needed to draw one white, centred label and draws it only when the object is
 * invoked as a function.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer

/**
 * 柱上白字（居中，白色），纵向位于 y0 与 y1 中点并下移 0.35 倍字号。
 */
private class BiComboWhiteLabel(
    private val scope: DrawScope,
    private val measurer: TextMeasurer,
    private val text: String,
    private val center: Double,
    private val y0: Double,
    private val y1: Double,
    private val f: Double,
) : () -> Unit {
    override fun invoke() {
        // The vertical position is the midpoint of y0 and y1 plus 0.35 of f. For example, y0 =
        // 100, y1 = 60 and f = 20 give 80 + 7 = 87, which is lower on screen because Compose y
        // grows downward.
        scope.biText(
            measurer,
            text,
            center,
            (y0 + y1) / 2 + f * 0.35,
            f,
            Color.White,
            BiAnchor.Middle,
        )
    }
}
