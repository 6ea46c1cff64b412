/*
 * Pairs each of five tones with an opaque ARGB color and an alpha for its lighter tint.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.compose.ui.graphics.Color

enum class MetricTone(val color: Color, val tintAlpha: Float) {
    Brand(Color(0xFF2669DB), 0.10f),
    Success(Color(0xFF00AA55), 0.12f),
    Warn(Color(0xFFFF8A00), 0.14f),
    Purple(Color(0xFF8B5CF6), 0.14f),
    Danger(Color(0xFFE0463D), 0.12f),
}
