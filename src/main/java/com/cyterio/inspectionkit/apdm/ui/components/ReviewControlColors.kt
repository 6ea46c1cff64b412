package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB with alpha FF, so all are fully opaque; cardBorder equals pageBackground.
 */
object ReviewControlColors {
    val primary: Color = Color(0xFF009FD4)
    val danger: Color = Color(0xFFE0463D)
    val label: Color = Color(0xFF000000)
    val formLabel: Color = Color(0xFF444444)
    val inputBorder: Color = Color(0xFF888888)
    val inputText: Color = Color(0xFF000000)
    val placeholder: Color = Color(0xFFCCCCCC)
    val pageBackground: Color = Color(0xFFEEEEEE)
    val cardBorder: Color = Color(0xFFEEEEEE)
}
