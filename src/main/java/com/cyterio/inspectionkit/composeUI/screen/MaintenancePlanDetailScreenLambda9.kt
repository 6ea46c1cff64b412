/*
 * Shows a Close icon in a fixed opaque gray; it takes no parameters and keeps no state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Lambda-8 for MaintenancePlanDetailScreen.kt */
internal object MaintenancePlanDetailScreenLambda9 {
    @Composable
    fun Content() {
        // A null contentDescription leaves the icon unlabelled for accessibility, and with no size
        // modifier Icon uses its default 24dp.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            tint = Color(0xFF5D6675),
        )
    }
}
