package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.ui.graphics.Color

/**
 * Colours are 0xAARRGGBB; every alpha byte is FF, so all entries are fully opaque.
 */
object ServiceCatalogColors {
    val Page = Color(0xFFF2F2F2)
    val Card = Color.White
    val Text = Color(0xFF111827)
    val Muted = Color(0xFF9A9A9A)
    val Line = Color(0xFFE5E5E5)
    val Blue = Color(0xFF0B73FF)
    val SelectBlue = Color(0xFF2F6FDB)
    val Danger = Color(0xFFE6463A)
    val IconBlue = Color(0xFF72B6F5)
    val SelectedGrey = Color(0xFFCCCCCC)
    val BottomHandle = Color(0xFF3B3B3B)
    val TabMuted = Color(0xFF8E8E93)
}
