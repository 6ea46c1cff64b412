/*
 * Captures a draw scope, text measurer, text, position, size and theme, and defers the actual
 * drawing until the object is called as a function, so callers can queue label draws.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer

/**
 * 主题字（居中，主题 label 色）。
 */
private class BiComboThemedLabel(
    private val scope: DrawScope,
    private val measurer: TextMeasurer,
    private val text: String,
    private val center: Double,
    private val y: Double,
    private val f: Double,
    private val theme: BiChartTheme,
) : () -> Unit {
    override fun invoke() {
        // Draws the text horizontally centred on center, at y, using the theme's label colour,
        // which is read when invoked rather than when constructed.
        scope.biText(
            measurer,
            text,
            center,
            y,
            f,
            theme.label,
            BiAnchor.Middle,
        )
    }
}
