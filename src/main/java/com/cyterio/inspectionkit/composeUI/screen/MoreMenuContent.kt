/*
 * Draws a white vertical-dots icon in a row; clicking it sets a shared flag that asks for a
 * selection sheet to be shown.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class MoreMenuContent(
    private val showSelectionSheet: MutableState<Boolean>,
) {
    /**
     * As a RowScope extension operator, this can only be called from inside a Row's content,
     * through the class instance.
     */
    @Composable
    operator fun RowScope.invoke() {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "更多",
            modifier = Modifier
                .height(32.dp)
                .padding(2.dp)
                .clickable {
                    // Only ever sets the flag to true; nothing in this class sets it back to
                    // false.
                    showSelectionSheet.value = true
                },
            tint = Color.White
        )
    }
}
