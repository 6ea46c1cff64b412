/*
 * Holds two prebuilt composable lambdas, a close cross and a back arrow, so callers can pass them
 * directly as slot content. Each draws a Material icon at a fixed size, with a tint from
 * NotificationSettingsColors and a content description for accessibility.
 */
package com.cyterio.inspectionkit.composeUI.notification.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NotificationSettingsIcons {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "关闭",
            modifier = Modifier.size(23.dp),
            tint = NotificationSettingsColors.IconMuted
        )
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and at 24dp it is one dp larger than
     * the close icon.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = NotificationSettingsColors.TextPrimary
        )
    }
}
