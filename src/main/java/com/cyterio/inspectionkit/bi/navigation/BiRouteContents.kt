package com.cyterio.inspectionkit.bi.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.ui.card.BiCardScreen
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardScreen
import com.cyterio.inspectionkit.bi.ui.export.BiExportListScreen
import com.cyterio.inspectionkit.bi.ui.home.BiHomeScreen
import com.cyterio.inspectionkit.bi.ui.library.BiDatasetDetailScreen
import com.cyterio.inspectionkit.bi.ui.library.BiDatasetLibraryScreen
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
        onSwitch = navigator::replaceBiDashboard,
        onOpenExports = navigator::openBiExports,
    )
}

/** Route "bi/exports": the export history; a finished export is shared as a PDF. */
@Composable
internal fun BiExportsContent(onBack: () -> Unit) {
    BiExportListScreen(onBack = onBack)
}

/** Route "bi/dashboards/{dashboardId}/cards/{cardId}?range=": one card of a dashboard, on the range of its link. */
@Composable
internal fun BiCardContent(backStackEntry: Bundle?, onBack: () -> Unit) {
    BiCardScreen(
        dashboardId = backStackEntry?.getString("dashboardId").orEmpty(),
        cardId = backStackEntry?.getString("cardId").orEmpty(),
        range = backStackEntry?.getString("range"),
        onBack = onBack,
    )
}

/** Route "bi/datasets": the dataset library; a dataset opens its page, asking AI opens a fresh AI chat. */
@Composable
internal fun BiDatasetsContent(onBack: () -> Unit, navigator: PrilevioAiNavigator) {
    BiDatasetLibraryScreen(onBack = onBack, onOpen = navigator::openBiDataset, onAskAi = { navigator.openAiChat() })
}

/** Route "bi/datasets/{datasetRef}": one dataset; a deleted one leaves its page. */
@Composable
internal fun BiDatasetContent(datasetRef: String, onBack: () -> Unit, navigator: PrilevioAiNavigator) {
    BiDatasetDetailScreen(datasetRef, onBack = onBack, onOpenDashboard = navigator::openBiDashboard, onDeleted = onBack)
}
