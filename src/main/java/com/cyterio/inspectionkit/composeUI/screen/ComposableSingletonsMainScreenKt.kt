/*
 * Defines two top-level composable lambdas for the main screen: a body for the appointment tab and
 * a close icon for the drawer. Screens can pass these lambdas directly as slot content.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Placeholder content for the appointment tab; the callbacks are not used.
internal val appointmentPlaceholderTab: @Composable (menuOnClick: () -> Unit, refreshMaintenanceData: () -> Unit, onFilter: (String) -> Unit) -> Unit = { _: () -> Unit, _: () -> Unit, _: (String) -> Unit ->
    MainPlaceholderScreen(
        "预约管理"
    )
}
/**
 * Size and white tint are fixed and the lambda takes no parameters, so callers cannot restyle it.
 * "关闭" (close) is announced by accessibility services.
 */
internal val drawerCloseIcon: @Composable () -> Unit = { Icon(
    imageVector = Icons.Default.Close,
    contentDescription = "关闭",
    modifier = Modifier.size(28.dp),
    tint = Color.White
) }
