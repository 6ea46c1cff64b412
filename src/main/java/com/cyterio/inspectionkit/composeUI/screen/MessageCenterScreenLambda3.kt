/*
 * Shows a Menu icon in opaque near-black; it takes no parameters and keeps no state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Lambda-3 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda3 {
    @Composable
    fun Content() {
        // Screen readers announce the Chinese contentDescription, meaning menu, and the size
        // modifier fixes the icon at 24dp.
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "菜单",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF111111)
        )
    }
}
