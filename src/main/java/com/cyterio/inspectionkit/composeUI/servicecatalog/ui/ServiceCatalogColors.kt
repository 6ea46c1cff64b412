/*
 * Groups fixed colors in one object so every reader shares the same values; each 0xFF prefix makes
 * the color fully opaque.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.ui.graphics.Color

object ServiceCatalogColors {
    val page = Color(0xFFF2F2F2)
    /**
     * The only entry taken from a Compose preset instead of a hex literal.
     */
    val card = Color.White
    val text = Color(0xFF111827)
    val muted = Color(0xFF9A9A9A)
    val line = Color(0xFFE5E5E5)
    val blue = Color(0xFF0B73FF)
    val selectBlue = Color(0xFF2F6FDB)
    val danger = Color(0xFFE6463A)
    val iconBlue = Color(0xFF72B6F5)
    val selectedGrey = Color(0xFFCCCCCC)
    val bottomHandle = Color(0xFF3B3B3B)
    val tabMuted = Color(0xFF8E8E93)
}
