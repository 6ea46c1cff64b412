/*
 * Shows the maintenance plans the view model pages in, as one card per order group, each with its
 * plan items. Scrolling near the end triggers the next page. A keyword search field feeds
 * viewModel.search, and list state such as refreshing, error, hasMore and the ids being converted
 * comes from uiState. Each item can toggle its store reminder, and it either opens the lead it
 * became or turns into a new lead, with the conversion button disabled while the id is being
 * converted.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The palette is shared by the screen, the cards and the item rows.
 */
private val PageBackground = Color(0xFFEAF2FC)
private val PrimaryText = Color(0xFF172233)
private val SecondaryText = Color(0xFF7B8492)

/**
 * The maintenance plans of the store's finished orders, one card per order with its plan items:
 * search by keyword, open the service record, switch the store reminder, turn items into a lead
 * or open the lead they became; the next page loads near the end of the list.
 */
@Composable
fun MaintenancePlanDetailScreen(
    viewModel: MaintenancePlanDetailViewModel,
    onOpenDrawer: () -> Unit = {},
    onOpenLead: (String) -> Unit = {},
    onClaimSuccess: (String) -> Unit = {},
) {
    val uiState by viewModel.uiState.collectAsState()
    val filter by viewModel.filter.collectAsState()
    // The typed text is local. It starts from the filter's keyword once and is not re-synced when
    // the filter changes later, and only the search button sends it.
    val keyword = remember { mutableStateOf(filter.keyword) }
    val listState = rememberLazyListState()
    // The first load runs only while uiState still says init, so returning to the screen after it
    // has loaded does not refresh again.
    LaunchedEffect(Unit) { if (uiState.init) viewModel.refresh(init = true) }
    LaunchedEffect(listState) {
        // distinctUntilChanged passes only changes of the near-end value, so scrolling while it
        // stays near the end does not emit repeatedly.
        snapshotFlow(MaintenancePlanNearEnd(listState)).distinctUntilChanged().collect(MaintenancePlanLoadMore(viewModel))
    }
    Column(Modifier.fillMaxSize().background(PageBackground)) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onOpenDrawer) { Text("菜单") }
            Text("保养计划", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = PrimaryText)
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = keyword.value, onValueChange = { keyword.value = it }, singleLine = true,
                modifier = Modifier.weight(1f), label = { Text("车牌/客户/项目") }
            )
            // The keyword is trimmed first, so "  ABC " searches "ABC".
            TextButton(onClick = { viewModel.search(keyword.value.trim()) }) { Text("搜索") }
        }
        uiState.error?.let { Text(it, Modifier.padding(12.dp), color = Color(0xFFD93025)) }
        // The empty message shows only after the first load, when no refresh is running, there are
        // no groups and there is no error, so it never flashes during loading.
        if (!uiState.init && !uiState.isRefreshing && uiState.groups.isEmpty() && uiState.error == null) {
            Text("暂无保养计划", Modifier.padding(24.dp), color = SecondaryText)
        }
        LazyColumn(Modifier.weight(1f), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying by group.key keeps each card's composition tied to its group when pages
            // append or a refresh reorders them.
            items(uiState.groups, key = { it.key }) { group ->
                PlanGroupCard(viewModel, group, uiState.convertingPlanDetailIds, onOpenLead, onClaimSuccess)
            }
            item {
                // Example: while more is loading the footer reads loading. With hasMore false and
                // groups present it reads no more. For an empty list it is blank, leaving the
                // empty message to speak.
                val footer = when {
                    uiState.isLoadingMore -> "加载中…"
                    !uiState.hasMore && uiState.groups.isNotEmpty() -> "没有更多了"
                    else -> ""
                }
                Text(footer, Modifier.fillMaxWidth().padding(12.dp), color = SecondaryText, fontSize = 12.sp)
            }
        }
    }
}

@Composable
private fun PlanGroupCard(
    viewModel: MaintenancePlanDetailViewModel,
    group: UIMaintenancePlanGroup,
    converting: Set<Int>,
    onOpenLead: (String) -> Unit,
    onClaimSuccess: (String) -> Unit,
) {
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().background(Color.White).padding(12.dp)) {
        // Only the header row opens the service record, with the whole group. The context is
        // needed to launch it.
        Row(Modifier.clickable { viewModel.openServiceRecord(context, group) }, verticalAlignment = Alignment.CenterVertically) {
            Text(group.licensePlateNo, Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = PrimaryText)
            Text("服务记录", color = SecondaryText, fontSize = 12.sp)
        }
        Text(group.vehicleName, fontSize = 13.sp, color = SecondaryText)
        Text("工单 ${group.orderNo}  ${group.sourceSaName}", fontSize = 12.sp, color = SecondaryText)
        // Each row receives whether its id is in the converting set, which disables its convert
        // button.
        group.details.forEach { PlanItemRow(viewModel, it, it.id in converting, onOpenLead, onClaimSuccess) }
    }
}

@Composable
private fun PlanItemRow(
    viewModel: MaintenancePlanDetailViewModel,
    item: UIMaintenancePlanDetail,
    converting: Boolean,
    onOpenLead: (String) -> Unit,
    onClaimSuccess: (String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text(item.name, fontSize = 14.sp, color = PrimaryText)
        // Blank dates and null mileage are dropped. Mileage 5000 with a blank date gives "5000km",
        // both values give "date / 5000km", and neither gives the not-set text.
        val next = listOfNotNull(item.nextServiceDate.takeIf { it.isNotBlank() }, item.nextServiceMileage?.let { "${it}km" })
        Text("下次保养：${next.joinToString(" / ").ifEmpty { "未设置" }}", fontSize = 12.sp, color = SecondaryText)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.storeAlertLabel, Modifier.weight(1f), fontSize = 12.sp, color = SecondaryText)
            // The label follows isAlertEnabled, so the button offers to switch the reminder off
            // when it is on, and on when it is off.
            TextButton(onClick = { viewModel.updateStoreAlert(item) }) { Text(if (item.isAlertEnabled) "关闭提醒" else "开启提醒") }
            // A converted item only opens its lead. An unconverted item offers conversion,
            // disabled while its id is converting.
            if (item.isLeadConverted) {
                TextButton(onClick = { viewModel.openLeadDetail(item, onOpenLead) }) { Text("查看商机") }
            } else {
                // A single id is converted. The completion passes this row's leadId, as composed,
                // to onClaimSuccess only when it is non-null.
                TextButton(enabled = !converting, onClick = {
                    viewModel.createLeadFromPlanDetails(listOf(item.id)) { item.leadId?.let(onClaimSuccess) }
                }) { Text("转为商机") }
            }
        }
    }
}
