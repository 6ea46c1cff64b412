/*
 * Sets the layer's Z rotation to -7 degrees when isLeft and +7 otherwise, mirroring the tilt.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class VoiceHoldTiltLayer(
    private val isLeft: Boolean,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationZ = if (isLeft) -7f else 7f
    }
}
