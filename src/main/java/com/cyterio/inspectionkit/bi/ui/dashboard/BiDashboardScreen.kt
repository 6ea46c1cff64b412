/*
 * Draws a dashboard page from its page model. The store's state chooses the not-enabled page, a
 * spinner, a retry notice or the loaded dashboard. When loaded, the header, picker, date bar, menu
 * sheet, panels and card list all read one dashboard snapshot. Remembered booleans open the
 * panels: menu rows set them and each panel clears its own through onClose. Each card cell builds
 * a data key from the card, the chosen range, the saved filters and the refresh tick, and gets its
 * data flow from the card data store. The chat panel, card editor and undo toast sit in the outer
 * Box, above the column.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.biLiveOrder
import com.cyterio.inspectionkit.bi.ui.biRequestFilters
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.ui.biCanEdit
import com.cyterio.inspectionkit.bi.ui.biCanUndo
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiMenuRow
import com.cyterio.inspectionkit.bi.ui.components.BiMenuSheet
import com.cyterio.inspectionkit.bi.ui.components.BiUndoToast
import com.cyterio.inspectionkit.bi.ui.editor.BiCardEditorPanel
import com.cyterio.inspectionkit.bi.ui.export.BiExportPanel
import com.cyterio.inspectionkit.bi.ui.palette.BiPalettePanel
import com.cyterio.inspectionkit.bi.ui.sharing.BiSharingPanel
import com.cyterio.inspectionkit.bi.ui.undo.BiRevisionsPanel
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.picker.BiDashboardPicker
import com.cyterio.inspectionkit.composeUI.charts.bi.BiDashboardCard
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * A dashboard: its name (默认 tag on the default one), the date range row, then its cards in
 * layout order, each loading its data for the chosen range. A card opens its own page; the header
 * opens the dashboard picker (switch, set default, create, all dashboards, exports) and reloads every card.
 */
@Composable
fun BiDashboardScreen(
    dashboardId: String,
    onBack: () -> Unit,
    onOpenCard: (cardId: String, range: String?) -> Unit,
    onOpenList: () -> Unit,
    onSwitch: (dashboardId: String) -> Unit,
    onOpenExports: () -> Unit,
) {
    // The model is keyed by dashboardId, so switching to another dashboard gets a separate model
    // with its own store.
    val model = rememberBiDashboardViewModel(dashboardId)
    val state by model.store.state.collectAsStateWithLifecycle()
    // The State object is kept as well as its value because OpenEditorAction takes the State
    // itself, not a snapshot.
    val choiceState = model.choice.collectAsStateWithLifecycle()
    val choice by choiceState
    val editor by model.editor.collectAsStateWithLifecycle()
    val tick by model.refreshTick.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    // These flags use remember, not rememberSaveable, so an open panel closes when the activity is
    // recreated.
    val picking = remember { mutableStateOf(false) }
    val menu = remember { mutableStateOf(false) }
    val choosingPalette = remember { mutableStateOf(false) }
    val viewingHistory = remember { mutableStateOf(false) }
    val sharingPanel = remember { mutableStateOf(false) }
    val exporting = remember { mutableStateOf(false) }
    val toast by model.store.toast.collectAsStateWithLifecycle()
    val chatState by model.chat.conversation.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Coming back to this page reloads the dashboard; the first opening relies on the model's own
    // initial load.
    BiOnReturn(model.visits) { model.store.refresh() }

    // A store without BI gets a page of its own, and the outer Box is never drawn.
    if (state is BiDashboardState.NotEnabled) {
        BiNotEnabled("数据看板", onBack)
        return
    }
    // Null in every state except Ready; the header then shows the fallback title and hides the
    // "more" button.
    val dashboard = (state as? BiDashboardState.Ready)?.dashboard
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        BiPageHeader(
            title = dashboard?.name ?: "数据看板",
            onBack = onBack,
            tag = if (dashboard?.isDefault == true) ({ BiPageTag("默认", PrilevioAiColors.primary) }) else null,
            actions = {
                BiButton(icon = BiDashIcons.layoutList, a11yLabel = "切换看板", onClick = { picking.value = true })
                BiButton(icon = PrilevioAiIcons.refreshCw, a11yLabel = "刷新", onClick = RefreshAllAction(model))
                if (dashboard != null) BiButton(icon = BiDashIcons.ellipsis, a11yLabel = "更多", onClick = { menu.value = true })
            },
        )
        // Loading shows the spinner, and Failed retries through the store; any other state without
        // a dashboard only offers going back.
        if (dashboard == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                when (state) {
                    BiDashboardState.Loading -> BiSpinner()
                    BiDashboardState.Failed -> BiRetry(onRetry = model.store::refresh)
                    else -> BiRetry("看板不存在，或你没有查看权限", onBack)
                }
            }
            // This leaves only the Column, so the chat panel below is still drawn; the editor and
            // the toast check for Ready on their own.
            return@Column
        }
        BiDashboardPicker(
            visible = picking.value,
            currentId = dashboardId,
            onClose = { picking.value = false },
            onSwitch = onSwitch,
            onManage = onOpenList,
            onDefaultChanged = model.store::refresh,
            onOpenExports = onOpenExports,
        )
        // The bar gets the saved filters so that picking the saved range turns back into following
        // them.
        DateRangeBar(choice, dashboard.filters, onApply = PickChoiceAction(model))
        // The live order is recomputed only when a new dashboard snapshot arrives, not on every
        // recomposition.
        val order = remember(dashboard) { biLiveOrder(dashboard.layout, dashboard.cards) }
        val canEdit = biCanEdit(dashboard.permission)
        // New chart and palette need edit permission, and sharing needs Manage; asking AI, history
        // and PDF export are open to anyone who can see the dashboard.
        BiMenuSheet(menu.value, dashboard.name, onClose = { menu.value = false }) { run ->
            BiMenuRow(PrilevioAiIcons.sparkles, "问 AI", onClick = run(ChatVisibleAction(model)))
            BiMenuRow(BiDashIcons.plus, "新建图表", disabled = !canEdit, onClick = run(OpenEditorAction(model, dashboard, choiceState)))
            BiMenuRow(PrilevioAiIcons.palette, "配色", disabled = !canEdit, onClick = run(PaletteChooseAction(choosingPalette)))
            BiMenuRow(PrilevioAiIcons.history, "修改记录", onClick = run(HistoryOpenAction(viewingHistory)))
            BiMenuRow(BiDashIcons.share2, "分享", disabled = dashboard.permission != BiDashboardPermission.Manage, onClick = run(SharePanelAction(sharingPanel)))
            BiMenuRow(BiDashIcons.fileDown, "导出 PDF", onClick = run(ExportingStartAction(exporting)))
        }
        // The palette save runs in the screen's coroutine scope, so leaving the screen cancels it.
        BiPalettePanel(choosingPalette.value, dashboard.palette, busy = false, onPick = { next ->
            scope.launch { SetPaletteBlock(model, next, choosingPalette)() }
        }, onClose = { choosingPalette.value = false })
        BiRevisionsPanel(viewingHistory.value, dashboard.revision, load = { model.revisions() }, onUndo = model::undoToast) {
            viewingHistory.value = false
        }
        // A dashboard with no visibility set is shown to the sharing panel as Private.
        BiSharingPanel(sharingPanel.value, dashboard.ownerMemberId, dashboard.visibility ?: com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility.Private,
            model.sharing, onClose = { sharingPanel.value = false }, onSaved = model.store::refresh)
        // The export panel gets the same order as the card list, and the results the cells report.
        BiExportPanel(exporting.value, dashboardId, dashboard.filters, dashboard.palette, dashboard.cards, order, model.results,
            onHistory = { exporting.value = false; onOpenExports() }, onClose = { exporting.value = false })
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = rpx.dp(16))
                .navigationBarsPadding()
                .padding(bottom = rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            // With no cards, a hint appears in place of the list.
            if (order.isEmpty()) {
                Text(
                    "还没有图表。问 AI 一个经营问题，把回答里的图表加到看板。",
                    color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(13),
                    modifier = Modifier.padding(top = rpx.dp(24)),
                )
            }
            // Every id in the order must name a card in dashboard.cards, since first throws when
            // none matches.
            order.forEach { id ->
                val card = dashboard.cards.first { it.id == id }
                // key(id) keeps each cell's remembered flow with its card when the order changes;
                // the card page link carries the current choice as a parameter.
                key(id) { DashboardCell(model, dashboard, card, choice, tick) { onOpenCard(id, com.cyterio.inspectionkit.bi.ui.biDateChoiceParam(choice)) } }
            }
        }
    }
    // The chat panel goes outside the Column, so it still shows while the dashboard is loading or
    // failed.
    BiDashboardChatPanel(model)
    (state as? BiDashboardState.Ready)?.dashboard?.let { BiCardEditorPanel(editor, it.palette, model::closeEditor) }
    (state as? BiDashboardState.Ready)?.dashboard?.let {
        // The undo action is enabled only if biCanUndo allows it for this toast while the chat is
        // in its current busy state.
        BiUndoToast(toast, it.revision, biCanUndo(toast, chatState.busy), model::undoToast, model.store::dismissToast)
    }
    }
}

/** One card of the dashboard with its data for [choice]; tapping it opens the card page. */
@Composable
private fun DashboardCell(
    model: BiDashboardViewModel,
    dashboard: BiDashboardView,
    card: BiCardView,
    choice: BiDateChoice,
    tick: Int,
    onOpen: () -> Unit,
) {
    // updatedAt makes an edited card load again, and tick makes every card load again after
    // refreshAll; both the requested range and the saved filters go into the key.
    val dataKey = BiCardDataStore.Key(card.id, card.updatedAt, biRequestFilters(choice), dashboard.filters, tick)
    // remember(dataKey) asks the store for a flow only when the key changes, so a plain
    // recomposition reuses the one it has.
    val data by remember(dataKey) { model.cardData.data(dataKey) }.collectAsStateWithLifecycle()
    // The export panel previews the cards with the results loaded here.
    androidx.compose.runtime.LaunchedEffect(card.id, data) { model.results.report(card.id, data) }
    // The click and its accessibility label cover the whole card, so a tap anywhere on it opens
    // the card page.
    Box(Modifier.fillMaxWidth().semantics { contentDescription = "打开图表 ${card.title}" }.clickable(onClick = onOpen)) {
        // Retry reloads the same key, so it asks for the same range and tick as before.
        BiDashboardCard(card.title, card.viz, data, null, dashboard.palette, onRetry = { model.cardData.retry(dataKey) })
    }
}
