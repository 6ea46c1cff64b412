/*
 * Applies the scaled drawer look to the main content layer. It sets a fixed horizontal shift and a
 * uniform scale, and clips to contentShape while a shadow grows with the drawer's progress state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

internal class ScaledMainDrawerGraphicsLayer(
    private val translationX: Float,
    private val scale: Float,
    private val contentShape: Shape,
    private val progress: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            // Qualified because inside apply the bare name resolves to the scope's own
            // translationX.
            translationX = this@ScaledMainDrawerGraphicsLayer.translationX
            scaleX = scale
            scaleY = scale
            shape = contentShape
            clip = progress.value > 0.001f
            // At progress 0.5 the shadow is 10 dp; at 0 there is no shadow and clipping stays off.
            shadowElevation = 20.dp.toPx() * progress.value
        }
    }
}
