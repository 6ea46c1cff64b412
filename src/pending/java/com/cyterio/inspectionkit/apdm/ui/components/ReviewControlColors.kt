package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB with alpha FF, so all are fully opaque; CardBorder equals PageBackground.
 */
object ReviewControlColors {
    val Primary: Color = Color(0xFF009FD4)
    val Danger: Color = Color(0xFFE0463D)
    val Label: Color = Color(0xFF000000)
    val FormLabel: Color = Color(0xFF444444)
    val InputBorder: Color = Color(0xFF888888)
    val InputText: Color = Color(0xFF000000)
    val Placeholder: Color = Color(0xFFCCCCCC)
    val PageBackground: Color = Color(0xFFEEEEEE)
    val CardBorder: Color = Color(0xFFEEEEEE)
}
