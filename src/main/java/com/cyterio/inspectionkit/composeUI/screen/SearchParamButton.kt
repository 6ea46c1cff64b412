/*
 * Draws a fixed-width Material 3 button whose click runs the callback supplied at construction, so
 * each caller decides what a press does.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SearchParamButton(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(screenScope: AnimatedVisibilityScope) {
        // The width is fixed at 100 dp and the resting elevation at 3 dp. Only the container color
        // is overridden, so the other colors keep their ButtonDefaults values.
        Button(
            onClick = onClick,
            modifier = Modifier.width(100.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF007AFF),
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 3.dp),
        ) {
        }
    }
}
