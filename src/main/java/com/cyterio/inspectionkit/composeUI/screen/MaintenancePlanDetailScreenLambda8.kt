/*
 * Draws a small rounded bar that serves as a drag indicator; it takes no parameters and keeps no
 * state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Lambda-7 for MaintenancePlanDetailScreen.kt */
internal object MaintenancePlanDetailScreenLambda8 {
    /**
     * Padding comes before size, so the 12dp gap sits above the 36x4dp bar. The 2dp corner radius
     * is half the height, which makes both ends fully round. Clip comes before background so the
     * opaque dark gray fill is cut to that shape.
     */
    @Composable
    fun Content() {
        // Drag indicator
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .size(width = 36.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color(0xFF333333))
        )
    }
}
