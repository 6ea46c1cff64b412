/*
 * Shows the leads tab: a top bar with a drawer button, a pull-to-refresh list whose header,
 * filters, stats and lead rows come from LeadListLazyContent, and the pickers those filters open.
 * Data flows one way: the view model's uiState is collected here, and every choice goes back
 * through a view model update method. Which sheet or date picker is open lives in local
 * MutableState flags that the list content receives and each sheet clears on dismiss. Paging is
 * driven by an effect that watches the scroll position and calls loadMore. The rest of the file
 * holds the filter panel, the stats grid, the lead card and the list's status items that the
 * content builder uses.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.BottomActionSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SheetOption
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.TimeSelectionSheet
import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadStats
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadDateField
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadDatePreset
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadIntentionFilterOption
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadOriginFilterOption
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadSortType
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The Leads tab: the header (status tabs, filters, stats) and the paged leads of [viewModel], as
 * LeadListLazyContent lays them out; the sheets its filters open; a row hands its id to [openLead].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeadListScreen(
    viewModel: LeadListViewModel = viewModel(),
    onOpenDrawer: () -> Unit = {},
    openLead: (String) -> Unit = {},
) {
    // Keyed on the view model, so loadIfNeeded runs when this screen enters composition and again
    // only if a different view model instance is passed in.
    LaunchedEffect(viewModel) { viewModel.loadIfNeeded() }
    val state by viewModel.uiState.collectAsState()
    // These flags use plain remember, so an open sheet or an expanded filter panel is lost on a
    // configuration change. They are passed as MutableState objects rather than values, so
    // whatever sets them inside LeadListLazyContent writes the same state the sheets below read.
    val filtersExpanded = remember { mutableStateOf(false) }
    val showDateFieldSheet = remember { mutableStateOf(false) }
    val showDatePresetSheet = remember { mutableStateOf(false) }
    // Null means no date picker is open. Start edits the custom start date, and any other target
    // edits the end date.
    val datePickerTarget = remember { mutableStateOf<LeadDatePickerTarget?>(null) }
    val showOriginSheet = remember { mutableStateOf(false) }
    val showIntentionSheet = remember { mutableStateOf(false) }
    val showSortSheet = remember { mutableStateOf(false) }
    val showAssigneeSheet = remember { mutableStateOf(false) }
    // The list state is hoisted here so the load-more effect below can read the scroll position of
    // the same LazyColumn.
    val listState = rememberLazyListState()

    Column(Modifier.fillMaxSize().background(LeadListColors.PageBackground)) {
        // Top bar, 58dp tall below the status bar inset: the drawer button is pinned to the start
        // and the title is centred across the full width.
        Box(
            Modifier.fillMaxWidth().background(Color.White).statusBarsPadding().height(58.dp).padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            IconButton(onClick = onOpenDrawer, modifier = Modifier.align(Alignment.CenterStart).size(38.dp)) {
                // A null contentDescription means accessibility services announce nothing for this
                // button.
                Icon(Icons.Default.Menu, contentDescription = null)
            }
            Text("线索", color = LeadListColors.PrimaryText, fontSize = 18.sp)
        }
        // weight(1f) gives the list all the height left under the top bar. The refresh indicator
        // stays visible for as long as the view model reports refreshing.
        PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = viewModel::refresh, modifier = Modifier.weight(1f)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 24.dp),
                content = LeadListLazyContent(
                    state, viewModel::updateStatusTab, viewModel::updateKeyword, viewModel::submitSearch,
                    filtersExpanded, showDateFieldSheet, showDatePresetSheet, datePickerTarget, showOriginSheet,
                    showIntentionSheet, showSortSheet, showAssigneeSheet, openLead,
                ),
            )
        }
    }
    // The keys restart this effect whenever the page size or any loading flag changes. That
    // matters because the collector captures the `state` snapshot it was built with, and without
    // the restart it would decide on stale hasMore or loading values. On each restart snapshotFlow
    // emits its current value straight away. So if the list is still near its end after a page
    // arrives, the check can request the next page without further scrolling. distinctUntilChanged
    // drops repeats of the same near-end result.
    LaunchedEffect(listState, state.leads.size, state.hasMore, state.loadingMore, state.refreshing, state.loading) {
        LeadListFilteredFlow(snapshotFlow(LeadListNearEndCheck(listState)).distinctUntilChanged())
            .collect(LeadListLoadMoreCollector(state, viewModel::loadMore))
    }

    // Each of these sheets lists every entry of its enum, labelled by the entry's label. A pick
    // calls the matching view model update, and the dismiss lambda clears the sheet's own flag.
    if (showDateFieldSheet.value) {
        BottomActionSheet(LeadDateField.entries.map { SheetOption(it.label, LeadListColors.Primary) { viewModel.updateDateField(it) } },
            { showDateFieldSheet.value = false }, "日期类型")
    }
    if (showDatePresetSheet.value) {
        BottomActionSheet(LeadDatePreset.entries.map { SheetOption(it.label, LeadListColors.Primary) { viewModel.updateDatePreset(it) } },
            { showDatePresetSheet.value = false }, "日期范围")
    }
    if (showOriginSheet.value) {
        BottomActionSheet(LeadOriginFilterOption.entries.map { SheetOption(it.label, LeadListColors.Primary) { viewModel.updateOrigin(it) } },
            { showOriginSheet.value = false }, "来源")
    }
    if (showIntentionSheet.value) {
        BottomActionSheet(LeadIntentionFilterOption.entries.map { SheetOption(it.label, LeadListColors.Primary) { viewModel.updateIntention(it) } },
            { showIntentionSheet.value = false }, "意向")
    }
    if (showSortSheet.value) {
        BottomActionSheet(LeadSortType.entries.map { SheetOption(it.label, LeadListColors.Primary) { viewModel.updateSortType(it) } },
            { showSortSheet.value = false }, "排序方式")
    }
    if (showAssigneeSheet.value) {
        // The first option passes null to clear the assignee filter, followed by one option per
        // assignee in the state. With no assignees loaded, only 全部 is offered.
        BottomActionSheet(
            listOf(SheetOption("全部", LeadListColors.Primary) { viewModel.updateAssignee(null) }) +
                state.assignees.map { SheetOption(it.name, LeadListColors.Primary) { viewModel.updateAssignee(it) } },
            { showAssigneeSheet.value = false }, "负责人"
        )
    }
    // The picker opens on the stored start or end date, or on an empty string when none is set,
    // and picks a date only, without a time. Confirm routes the value to the start or end update
    // and then closes the picker by clearing the target.
    datePickerTarget.value?.let { target ->
        TimeSelectionSheet(
            initialDate = (if (target == LeadDatePickerTarget.Start) state.customStartDate else state.customEndDate).orEmpty(),
            includeTime = false,
            onDismiss = { datePickerTarget.value = null },
            onConfirm = {
                if (target == LeadDatePickerTarget.Start) viewModel.updateCustomStartDate(it) else viewModel.updateCustomEndDate(it)
                datePickerTarget.value = null
            },
        )
    }
}

/** The filters under the status tabs: each selector opens its sheet or date picker. */
@Composable
internal fun LeadFilterPanel(
    state: LeadListUiState,
    onOpenDateFieldPicker: () -> Unit,
    onOpenDatePresetPicker: () -> Unit,
    onOpenStartDatePicker: () -> Unit,
    onOpenEndDatePicker: () -> Unit,
    onOpenOriginPicker: () -> Unit,
    onOpenIntentionPicker: () -> Unit,
    onOpenSortPicker: () -> Unit,
    onOpenAssigneePicker: () -> Unit,
) {
    // The panel is laid out as rows of two equal-width selectors. Each label shows the current
    // value of its filter.
    Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LeadFilterSelector(state.dateField.label, onOpenDateFieldPicker, Modifier.weight(1f))
            LeadFilterSelector(state.datePreset.label, onOpenDatePresetPicker, Modifier.weight(1f))
        }
        // The start/end row appears only for the Custom preset. Unset dates show a placeholder
        // instead of a value.
        if (state.datePreset == LeadDatePreset.Custom) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LeadFilterSelector(state.customStartDate ?: "开始日期", onOpenStartDatePicker, Modifier.weight(1f))
                LeadFilterSelector(state.customEndDate ?: "结束日期", onOpenEndDatePicker, Modifier.weight(1f))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LeadFilterSelector("来源：${state.origin.label}", onOpenOriginPicker, Modifier.weight(1f))
            LeadFilterSelector("意向：${state.intention.label}", onOpenIntentionPicker, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LeadFilterSelector("排序：${state.sortType.label}", onOpenSortPicker, Modifier.weight(1f))
            // A null assignee name shows 全部, which matches the sheet option that passes null.
            LeadFilterSelector("负责人：${state.assigneeName ?: "全部"}", onOpenAssigneePicker, Modifier.weight(1f))
        }
    }
}

/**
 * Every filter selector is a 48dp card with primary text colour, secondary colour and normal
 * weight.
 */
@Composable
private fun LeadFilterSelector(text: String, onClick: () -> Unit, modifier: Modifier) =
    FeedSelectorCard(text, LeadListColors.PrimaryText, LeadListColors.SecondaryText, onClick, modifier, 48.dp, fontWeight = FontWeight.Normal)

/** New this month, all leads, those waiting for a follow-up and the converted ones. */
@Composable
internal fun LeadStatsGrid(stats: LeadStats, monthlyNewCount: Int, topPadding: Dp) {
    // monthlyNewCount comes from the caller, not from stats. 待跟进 sums the byStatus counts of every
    // status in the Pending tab, and a missing status counts as 0. For example, if Pending holds
    // two statuses with counts 3 and missing, the tile shows 3. A null status list gives 0. 已转化
    // reads the single "converted" key.
    FeedKpiGrid(
        listOf(
            FeedKpiItem(monthlyNewCount, "本月新增", R.drawable.icon_reservation_kpi_calendar_clock, LeadListColors.Primary, Color(0xFFEEF5FF)),
            FeedKpiItem(stats.total, "全部线索", R.drawable.icon_lead_kpi_list_checks, LeadListColors.Primary, Color(0xFFEEF5FF)),
            FeedKpiItem(
                LeadStatusTab.Pending.statuses.orEmpty().sumOf { stats.byStatus[it] ?: 0 }, "待跟进",
                R.drawable.icon_reservation_kpi_car_front, Color(0xFFC2410C), Color(0xFFFFF7ED)
            ),
            FeedKpiItem(stats.byStatus["converted"] ?: 0, "已转化", R.drawable.icon_reservation_kpi_check_circle, Color(0xFF047857), Color(0xFFECFDF3)),
        ),
        LeadListColors.PrimaryText,
        LeadListColors.MutedText,
        topPadding
    )
}

/** One lead: plate and vehicle, status, customer, assignee and target date. */
@Composable
internal fun LeadListCard(lead: Lead, onOpen: () -> Unit) {
    // Modifier order matters here. The outer padding sits outside the white rounded background,
    // which leaves gaps between cards. clickable comes before the inner padding, so the whole
    // card, padding included, is the tap target.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(14.dp))
            .clickable(onClick = onOpen)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank plate shows the 未知车辆 placeholder.
            Text(lead.licensePlateNo.ifBlank { "未知车辆" }, color = LeadListColors.PrimaryText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("  " + lead.vehicleName, color = LeadListColors.SecondaryText, fontSize = 14.sp, maxLines = 1, modifier = Modifier.weight(1f))
            // The label comes from the first status tab whose status list contains the lead's
            // status. Tabs with a null list never match, and when no tab matches the raw status
            // string is shown.
            Text(LeadStatusTab.entries.firstOrNull { lead.status in it.statuses.orEmpty() }?.label ?: lead.status, color = LeadListColors.Primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        // A null or blank customer name becomes 未填写客户. A null phone is dropped by listOfNotNull,
        // so no trailing " · " separator appears.
        Text(
            listOfNotNull(lead.customerName?.ifBlank { null } ?: "未填写客户", lead.customerPhone).joinToString(" · "),
            color = LeadListColors.SecondaryText, fontSize = 14.sp
        )
        // A blank assignee or target date shows "--".
        Text(
            "负责人 ${lead.assigneeName.ifBlank { "--" }}    目标日期 ${lead.targetServiceDate.ifBlank { "--" }}",
            color = LeadListColors.MutedText, fontSize = 13.sp
        )
    }
}

@Composable
internal fun LeadListLoadingItem() {
    // A centred spinner with 32dp padding on every side.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LeadListColors.Primary)
    }
}

@Composable
internal fun LeadListEmptyItem() {
    // The empty-list placeholder, with more padding than the loading spinner.
    Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) {
        Text("暂无线索", color = LeadListColors.MutedText, fontSize = 14.sp)
    }
}

@Composable
internal fun LeadListLoadingMoreItem() = FeedListFooter("加载中…", LeadListColors.MutedText)

@Composable
internal fun LeadListEndItem() = FeedListFooter("没有更多了", LeadListColors.MutedText)
