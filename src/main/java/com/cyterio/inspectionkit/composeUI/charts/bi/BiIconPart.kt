/*
 * Closed set of icon shapes: P carries SVG path data and R a rounded rectangle.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

sealed class BiIconPart {
    class P(val d: String) : BiIconPart()
    class R(
        val x: Float,
        val y: Float,
        val w: Float,
        val h: Float,
        val rx: Float,
    ) : BiIconPart()
}
