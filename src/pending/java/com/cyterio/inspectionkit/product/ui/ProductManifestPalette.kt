package com.cyterio.inspectionkit.product.ui

import androidx.compose.ui.graphics.Color

/**
 * Private, so only code in this file can build or read it.
 */
private data class ProductManifestPalette(
    val background: Color,
    val imageBackground: Color,
    val accent: Color,
)
