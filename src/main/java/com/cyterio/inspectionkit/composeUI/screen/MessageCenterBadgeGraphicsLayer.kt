/*
 * Offsets the message center badge 7 dp right and 5 dp up, converted to pixels.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal val MessageCenterBadgeGraphicsLayer: GraphicsLayerScope.() -> Unit = {
    translationX = 7.dp.toPx()
    translationY = (-5).dp.toPx()
}
