package com.cyterio.inspectionkit.composeUI.notification.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icons the notification settings screen draws: Res.Img.Ic.Close, Res.Img.Ic.ArrowBack.
 */
internal object Res {
    object Img {
        object Ic {
            val Close = IconRes(Icons.Filled.Close)
            val ArrowBack = IconRes(Icons.AutoMirrored.Filled.ArrowBack)
        }
    }

    class IconRes(private val vector: ImageVector) {
        @Composable
        fun Render() {
            Icon(vector, contentDescription = null, tint = NotificationSettingsColors.TextPrimary)
        }
    }
}
