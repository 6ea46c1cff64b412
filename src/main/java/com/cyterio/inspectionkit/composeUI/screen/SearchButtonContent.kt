/*
 * Draws a 100 dp wide blue search button with a 3 dp default elevation; each click sends
 * "onSearch" to the callback given to the constructor.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button

class SearchButtonContent(private val onClick: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // remember, keyed on onClick, keeps one SearchButtonClick across recompositions and builds
        // a new one only when the callback changes.
        Button(
            onClick = remember(onClick) { SearchButtonClick(onClick) },
            modifier = Modifier.width(100.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF007AFF)),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 3.dp)
        ) {
        }
    }
}
