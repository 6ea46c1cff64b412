package com.cyterio.inspectionkit.product.ui

import androidx.compose.ui.graphics.Color

/**
 * The card, image-area and tag colours of a manifest card (see productManifestPalette).
 */
internal data class ProductManifestPalette(
    val background: Color,
    val imageBackground: Color,
    val accent: Color,
)
