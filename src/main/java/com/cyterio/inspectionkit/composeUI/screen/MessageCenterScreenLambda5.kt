/*
 * Shows the app's archive drawable as a 20dp near-black icon; it takes no parameters and keeps no
 * state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R

/** Lambda-5 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda5 {
    @Composable
    fun Content() {
        // vectorResource parses the drawable during composition, so it must be a vector resource.
        // The tint recolors the whole image in one color, and the Chinese label means archived
        // notifications.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.icon_feed_archive),
            contentDescription = "已归档通知",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF111111)
        )
    }
}
