/*
 * Bundles an icon with its tint and background colors; being a data class, two styles compare
 * equal when all three values match.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ServiceCatalogIconStyle(
    val icon: ImageVector,
    val tint: Color,
    val background: Color
)
