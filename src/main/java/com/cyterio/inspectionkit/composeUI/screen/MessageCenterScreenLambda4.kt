/*
 * Shows a Search icon in the same near-black tint as the menu icon, with no parameters or state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Lambda-4 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda4 {
    @Composable
    fun Content() {
        // Screen readers announce the Chinese contentDescription, meaning search, and the icon is
        // sized at 20dp, smaller than Icon's 24dp default.
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "搜索",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF111111)
        )
    }
}
