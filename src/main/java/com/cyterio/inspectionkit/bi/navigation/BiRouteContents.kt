package com.cyterio.inspectionkit.bi.navigation

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardScreen
import com.cyterio.inspectionkit.bi.ui.home.BiHomeScreen
import com.cyterio.inspectionkit.bi.ui.list.BiDashboardListScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/** Route "bi": the BI entry, which replaces itself with the default dashboard or the list. */
@Composable
internal fun BiHomeContent(onBack: () -> Unit, navigator: PrilevioAiNavigator) {
    BiHomeScreen(
        onBack = onBack,
        onReplaceWithDashboard = navigator::replaceBiDashboard,
        onReplaceWithList = navigator::replaceBiDashboards,
    )
}

/** Route "bi/dashboards": the dashboard list; asking AI opens a fresh AI chat. */
@Composable
internal fun BiDashboardsContent(navigator: PrilevioAiNavigator, onBack: () -> Unit) {
    BiDashboardListScreen(
        onBack = onBack,
        onOpen = navigator::openBiDashboard,
        onAskAi = { navigator.openAiChat() },
        onOpenLibrary = navigator::openBiDatasets,
        onOpenExports = navigator::openBiExports,
    )
}

/** Route "bi/dashboards/{dashboardId}": one dashboard; its cards open their own pages. */
@Composable
internal fun BiDashboardContent(dashboardId: String, onBack: () -> Unit, navigator: PrilevioAiNavigator) {
    BiDashboardScreen(
        dashboardId = dashboardId,
        onBack = onBack,
        onOpenCard = { cardId, range -> navigator.openBiCard(dashboardId, cardId, range) },
        onOpenList = navigator::openBiDashboards,
    )
}
