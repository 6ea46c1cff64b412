package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardScreen
import com.cyterio.inspectionkit.bi.ui.export.BiExportListScreen

/**
 * A BI page the main screen shows on top of its content when a notification or link names one
 * ("bi_dashboard" with dashboardId, "bi_exports"). Switching dashboards stays on this page; the
 * card and dataset pages (held) show nothing yet.
 */
@Composable
fun BiPageScreen(page: String, params: Map<String, String>, onBack: () -> Unit) {
    var dashboardId by remember(params) { mutableStateOf(params["dashboardId"].orEmpty()) }
    var exports by remember(page) { mutableStateOf(page == "bi_exports") }
    when {
        exports -> BiExportListScreen(onBack = if (page == "bi_exports") onBack else ({ exports = false }))
        page == "bi_dashboard" -> BiDashboardScreen(
            dashboardId = dashboardId,
            onBack = onBack,
            onOpenCard = { _, _ -> },
            onOpenList = onBack,
            onSwitch = { dashboardId = it },
            onOpenExports = { exports = true },
        )
        else -> Unit
    }
}
