/*
 * Shows the app's settings drawable as a 20dp near-black icon; it takes no parameters and keeps no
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

/** Lambda-6 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda6 {
    @Composable
    fun Content() {
        // vectorResource parses the drawable during composition, so it must be a vector resource.
        // The tint recolors the whole image in one color, and the Chinese label means settings.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.icon_settings),
            contentDescription = "设置",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF111111)
        )
    }
}
